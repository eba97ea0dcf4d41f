/*
 * Sends a PUT containing a REQ_UpdateAccount serialised to JSON for one account id, then reports
 * the Error-typed reply to onSyncSuccess or onSyncError. The request object is kept by reference
 * and serialised inside invoke() rather than in the constructor, so the JSON reflects its state at
 * that moment.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.req.REQ_UpdateAccount;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;
import com.xx.sdk.utils.JsonHelper;

public abstract class UpdateAccount extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }


    private int account_id;
    private REQ_UpdateAccount req_updateAccount;

    public UpdateAccount(int account_id, REQ_UpdateAccount req) {
        this.account_id = account_id;
        req_updateAccount = req;
        run();
    }

    @Override
    protected void invoke() {
        // account_id is an int, so the query value is its decimal form; for example, 42 gives
        // account_id=42.
        String url = "http://api.voiceline.example/profile?account_id=" + account_id;
        String json = JsonHelper.toJson(req_updateAccount);
        basicModel.requestServer.putApi(url, json, new ResponseHandle<Error>(Error.class) {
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
