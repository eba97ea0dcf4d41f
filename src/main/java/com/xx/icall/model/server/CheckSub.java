/*
 * Checks subscription status for a phone number with a GET and passes the decoded RESP_CheckSub or
 * the Error to the subclass. The constructor stores phone and then calls run(), so the request
 * uses the value given at construction.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_CheckSub;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class CheckSub extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }

    private String phone;

    public CheckSub(String phone) {
        this.phone = phone;
        // Field initialisers such as basicModel have already run here, but a subclass's own fields
        // are not set until this constructor returns.
        run();
    }

    @Override
    protected void invoke() {
        // phone is appended unencoded, so it must already be a query-safe string.
        String url = "http://api.voiceline.example/checksub?msisdn=" + phone;
        basicModel.requestServer.getApi(url, new ResponseHandle<RESP_CheckSub>(RESP_CheckSub.class) {
            @Override
            public void onSuccess(RESP_CheckSub resp_checkSub) {
                onLoginSuccess(resp_checkSub);
            }

            @Override
            public void onError(Error error) {
                onLoginError(error);
            }
        });
    }

    protected abstract void onLoginSuccess(RESP_CheckSub resp_checkSub);

    protected abstract void onLoginError(Error error);

}
