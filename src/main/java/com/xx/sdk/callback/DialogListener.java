/*
 * Callback with separate hooks for a dialog's positive and negative clicks.
 */
package com.xx.sdk.callback;

public interface DialogListener {

    void positiveClicked();

    void negativeClicked();

}
