/*
 * Posts to the ads endpoint and passes the parsed RESP_Ads, or the error code, to the subclass's
 * two abstract callbacks. The request is started from the constructor via run(), so building a
 * subclass instance is enough to send it.
 */
package com.xx.icall.model.ads;

import com.xx.icall.MyApplication;
import com.xx.icall.model.BasicModel;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

public abstract class AdsModel extends AbsICmd {

    private BasicModel basicModel = new BasicModel();


    public AdsModel() {
        // Runs the command as soon as the object is built; the subclass callbacks receive the
        // outcome.
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://ads.service.example/api/action";
        MyApplication.log("AdsModel", "url " + url);
        // No headers or parameters are sent; the response body is parsed as RESP_Ads.
        basicModel.requestServer.postApiHeaderParams(url, null, null, new ResponseHandle<RESP_Ads>(RESP_Ads.class) {
            @Override
            public void onSuccess(RESP_Ads resp_ads) {
                AdsModel.this.onSuccess(resp_ads);


            }

            @Override
            public void onError(com.xx.icall.model.entity.Error errors) {
                // Only the numeric code of the Error is passed on.
                AdsModel.this.onError(errors.getCode());
            }
        });
    }

    protected abstract void onSuccess(RESP_Ads resp_ads);

    protected abstract void onError(int code);
}
