/*
 * Posts a caller-supplied JSON string to the synccontact path for a phone number and reports the
 * Error-typed reply to the subclass. The JSON is passed through untouched, so the caller must
 * serialise it beforehand.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class PostApi extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }

    private String phone;
    private String json;

    public PostApi(String phone, String json) {
        this.phone = phone;
        // Both fields are assigned before run() so the request is built with them.
        this.json = json;
        run();
    }

    @Override
    protected void invoke() {
        // Same URL that GetContact reads with GET; here it receives the body via postApi.
        String url = "http://api.voiceline.example/synccontact?msisdn=" + phone;
        basicModel.requestServer.postApi(url, json, new ResponseHandle<Error>(Error.class) {
            @Override
            public void onSuccess(Error error) {
                onSyncSuccess(error);
            }

            @Override
            public void onError(Error error) {
                onSyncError(error);
            }
        });
    }

    protected abstract void onSyncSuccess(Error error);

    protected abstract void onSyncError(Error error);

}
