/*
 * Wraps a Runnable command: run calls invoke and passes only the message, possibly null, of any
 * thrown Exception to onException.
 */
package com.xx.sdk.callback;

public abstract class AbsICmd implements ICmd {

    @Override
    public void run() {
        try {
            invoke();
        } catch (Exception e) {
            onException(e.getMessage());
        }
    }

    /**
     * Process the command.
     */
    protected abstract void invoke();

    /**
     * Exception handler.
     *
     * @param message Message
     */
    protected abstract void onException(String message);

}
