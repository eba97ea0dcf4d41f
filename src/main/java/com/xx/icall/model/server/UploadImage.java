/*
 * Uploads one file to the upload path through uploadImage and passes the decoded RESP_Upload or an
 * Error to the subclass. The File is stored before run() is called and used as given.
 */
package com.xx.icall.model.server;

import com.xx.icall.model.BasicModel;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_Upload;
import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.callback.ResponseHandle;

import java.io.File;

public abstract class UploadImage extends AbsICmd {
    private BasicModel basicModel = new BasicModel();

    @Override
    protected void onException(String ex) {
    }

    /**
     * Only the reference is kept, so the file must still exist on disk when the upload is made.
     */
    private File file;

    public UploadImage(File file) {
        this.file = file;
        run();
    }

    @Override
    protected void invoke() {
        String url = "http://api.voiceline.example/upload";
        basicModel.requestServer.uploadImage(url, file, new ResponseHandle<RESP_Upload>(RESP_Upload.class) {
            @Override
            public void onSuccess(RESP_Upload up) {
                onUploadSuccess(up);
            }

            @Override
            public void onError(Error error) {
                onUploadError(error);
            }
        });
    }

    protected abstract void onUploadSuccess(RESP_Upload up);

    protected abstract void onUploadError(Error error);

}
