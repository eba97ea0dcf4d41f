/*
 * Fetches a carrier page with a plain GET and hands its raw text body to a subclass instead of
 * decoding it. The constructor calls run() straight away, and invoke() sends the request through
 * Ion and maps the outcome to one of two abstract callbacks. Both failure paths pass null, so any
 * onLoginError implementation must accept a null Error.
 */
package com.xx.icall.model.server;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.xx.icall.MyApplication;
import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.sdk.callback.AbsICmd;

public abstract class CheckPhoneModel extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String s) {
    }

    public CheckPhoneModel() {
        run();
    }
    @Override
    protected void invoke() {
        String url = "http://m.carrier-portal.example/cregwap/manual/msisdn.jsp";

        Ion.with(MyApplication.context)
                .load("GET", url)
                .setTimeout(60000)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String resp) {
                        if (e != null){
                            onLoginError(null);
                        } else if (resp == null || resp.isEmpty() || resp.equals("null")){
                            onLoginError(null);
                        }else {
                            onLoginSuccess(resp);
                        }
                    }
                });
    }

    protected abstract void onLoginSuccess(String resp);

    protected abstract void onLoginError(Error error);
}
