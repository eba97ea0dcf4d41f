/*
 * Response that wraps a single Error object under the key error, with a toString that prints it.
 */
package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

public class RESP_Basic {
    @Expose
    private Error error;

    public RESP_Basic() {
    }

    public RESP_Basic(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Prints the nested Error through its own toString, or the text null when no error was
        // set.
        return "RESP_Basic{" +
                "error=" + error +
                '}';
    }
}
