/*
 * Turns a finished request into a callback: onSuccess(String) parses a non-empty body into the
 * constructor's class and dispatches on its code, while onError(Exception) maps any transport
 * failure to code 1 with the cannot-request message.
 */
package com.xx.sdk.callback;

import com.xx.icall.MyApplication;
import com.xx.icall.R;
import com.xx.icall.model.entity.Error;
import com.xx.sdk.utils.JsonHelper;

public abstract class ResponseHandle<T extends Error> {

    private Class<T> clazz;

    protected ResponseHandle(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onSuccess(T item);

    public abstract void onError(Error error);

    public void onSuccess(String temResult) {
        try {
            boolean isSuccess = false;
            if (temResult != null && !temResult.isEmpty()) {
                isSuccess = true;
            }
            if (isSuccess) {
                Error error = JsonHelper.getObjectNoException(temResult, clazz);
                // Example: code 0 reaches onSuccess(T); code 3 becomes onError with code 3 and
                // that desc; an empty body or any exception here becomes code 1 with the try-again
                // message.
                if (error.getCode() == 0) {
                    onSuccess((T) error);
                } else {
                    onError(new Error(error.getCode(), error.getDesc()));
                }
            } else {
                onError(new Error(1, MyApplication.context.getString(R.string.error_try_again)));
            }
        } catch (Exception e) {
            onError(new Error(1, MyApplication.context.getString(R.string.error_try_again)));
        }
    }

    public void onError(Exception e) {
        onError(new Error(1, MyApplication.context.getString(R.string.message_can_not_request)));
    }
}
