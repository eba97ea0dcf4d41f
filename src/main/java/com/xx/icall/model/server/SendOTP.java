/*
 * Sends a GET to the sendopt path for a phone number; the reply is decoded only as Error and
 * forwarded to onLoginSuccess or onLoginError. Success carries no payload beyond what Error holds.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class SendOTP extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }

    private String phone;

    public SendOTP(String phone) {
        this.phone = phone;
        run();
    }

    @Override
    protected void invoke() {
        // phone goes into the query unencoded, so it must already be URL-safe.
        String url = "http://api.voiceline.example/sendopt?msisdn=" + phone;
        basicModel.requestServer.getApi(url, new ResponseHandle<Error>(Error.class) {
            @Override
            public void onSuccess(Error error) {
                onLoginSuccess(error);
            }

            @Override
            public void onError(Error error) {
                onLoginError(error);
            }
        });
    }

    protected abstract void onLoginSuccess(Error error);

    protected abstract void onLoginError(Error error);

}
