/*
 * Single-method callback; implementers react when onConfirmSuccess is called.
 */
package com.xx.sdk.callback;

public interface ConfirmListener {

    void onConfirmSuccess();

}
