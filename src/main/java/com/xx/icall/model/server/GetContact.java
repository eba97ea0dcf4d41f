/*
 * Downloads the contact list for a phone number with a GET and hands the decoded RESP_SyncContact
 * or an Error to the subclass. The constructor sets phone before calling run(). PostApi writes to
 * this same synccontact path with a POST.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_SyncContact;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class GetContact extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }

    private String phone;

    public GetContact(String phone) {
        this.phone = phone;
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://api.voiceline.example/synccontact?msisdn=" + phone;
        basicModel.requestServer.getApi(url, new ResponseHandle<RESP_SyncContact>(RESP_SyncContact.class) {
            @Override
            public void onSuccess(RESP_SyncContact resp_syncContact) {
                onSyncSuccess(resp_syncContact);
            }

            @Override
            public void onError(Error error) {
                onSyncError(error);
            }
        });
    }

    protected abstract void onSyncSuccess(RESP_SyncContact resp_syncContact);

    protected abstract void onSyncError(Error error);

}
