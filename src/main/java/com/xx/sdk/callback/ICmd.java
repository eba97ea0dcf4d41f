/*
 * Marker type for commands; it adds nothing beyond Runnable's run.
 */
package com.xx.sdk.callback;

public interface ICmd extends Runnable {

}
