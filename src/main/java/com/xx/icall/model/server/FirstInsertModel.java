/*
 * Posts device details to the server by building a REQ_FirstInsert from a fresh DeviceInfo,
 * serialising it to JSON and sending it along with the device id. The reply is decoded only as
 * Error and routed to onSyncSuccess or onSyncError. The constructor calls run(), so creating an
 * instance is enough.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.DeviceInfo;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.req.REQ_FirstInsert;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;
import com.xx.sdk.utils.JsonHelper;

public abstract class FirstInsertModel extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String s) {
    }

    public FirstInsertModel() {
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://api.voiceline.example/fisrtinsert";
        // A new DeviceInfo is built on every invoke, so the values reflect the device at send time
        // rather than at construction.
        DeviceInfo info = new DeviceInfo();
        REQ_FirstInsert insert = new REQ_FirstInsert();
        insert.setDeviceName(info.getDevice_name());
        insert.setOsName(info.getOs_name());
        insert.setOsVersion(info.getOs_version());
        // The device id is not part of the JSON body; it goes to postFirstInsert as its own
        // argument.
        basicModel.requestServer.postFirstInsert(url, JsonHelper.toJson(insert), info.getDeviceid(), new ResponseHandle<Error>(Error.class) {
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
