/*
 * Requests account data for a phone number and passes the decoded RESP_InsertAccount or an Error
 * to the subclass. It uses getApi with the number in the query string and sends no request body.
 * The constructor stores phone, then calls run().
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_InsertAccount;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class InsertAccount extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }


    private String phone;

    public InsertAccount(String phone) {
        this.phone = phone;
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://api.voiceline.example/account?msisdn=" + phone;
        basicModel.requestServer.getApi(url, new ResponseHandle<RESP_InsertAccount>(RESP_InsertAccount.class) {
            @Override
            public void onSuccess(RESP_InsertAccount resp_insertAccount) {
                onGetSuccess(resp_insertAccount);
            }

            @Override
            public void onError(Error error) {
                onGetError(error);
            }
        });
    }

    /**
     * The response's accountInfo is null when the server leaves it out, so implementations should
     * check it before use.
     */
    protected abstract void onGetSuccess(RESP_InsertAccount resp_insertAccount);

    protected abstract void onGetError(Error error);

}
