/*
 * Fetches prefix settings with a parameterless GET and passes the decoded RESP_PreFix to
 * onGetSuccess or the Error to onGetError. No state beyond basicModel is needed, so the
 * constructor simply calls run().
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_PreFix;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class GetPrefix extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }


    public GetPrefix() {
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://api.voiceline.example/get_prefix.jsp";
        // Because RESP_PreFix extends Error, a decoded success still carries the Error fields for
        // the subclass to inspect.
        basicModel.requestServer.getApi(url, new ResponseHandle<RESP_PreFix>(RESP_PreFix.class) {
            @Override
            public void onSuccess(RESP_PreFix resp_preFix) {
                onGetSuccess(resp_preFix);
            }

            @Override
            public void onError(Error error) {
                onGetError(error);
            }
        });
    }

    protected abstract void onGetSuccess(RESP_PreFix resp_preFix);

    protected abstract void onGetError(Error error);

}
