/*
 * Loads the locally stored account for editing, and saves edits through a chain: an optional
 * avatar upload, a server update of name and avatar, then a local save and cache. update validates
 * the name and starts the chain. Each success callback passes the same AccountInfo to the next
 * step, and any failure ends the chain with onUpdateAccountStatus(false). Steps are launched by
 * constructing anonymous model objects whose callbacks carry their results.
 */
package com.xx.icall.presenter;

import com.xx.icall.R;
import com.xx.icall.model.database.GetObject;
import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.req.REQ_UpdateAccount;
import com.xx.icall.model.resp.RESP_Upload;
import com.xx.icall.model.server.UpdateAccount;
import com.xx.icall.model.server.UploadImage;
import com.xx.icall.view.activity.inf.IUpdateAccountView;
import com.xx.sdk.utils.SharedUtils;

import java.io.File;

public class UpdateAccountPresenter {
    private IUpdateAccountView view;

    public UpdateAccountPresenter(IUpdateAccountView view) {
        this.view = view;
    }

    private void dispatch(Object... params) {
        int type = (int) params[0];
        switch (type) {
            case 1: //get local account info
                // Only the success callback is overridden here, and it passes the loaded
                // AccountInfo straight to the view.
                new GetObject<AccountInfo>(AccountInfo.class) {
                    @Override
                    protected void onGetSuccess(AccountInfo mObject) {
                        view.onGetAccountInfoStatus(mObject);
                    }
                };
                break;
            case 2: //Upload image
                AccountInfo accountInfo = (AccountInfo) params[1];
                File file = (File) params[2];
                // With no new image, the upload is skipped and the avatar already in accountInfo
                // is sent unchanged.
                if (file == null) {
                    dispatch(3, accountInfo);
                    return;
                }
                new UploadImage(file) {
                    @Override
                    protected void onUploadSuccess(RESP_Upload respUpload) {
                        // This changes the caller's AccountInfo in place, so the new URL stays on
                        // it even if the server update or the save fails later.
                        accountInfo.setAvatar(respUpload.getFileUrl());
                        dispatch(3, accountInfo);
                    }

                    @Override
                    protected void onUploadError(Error error) {
                        view.onUpdateAccountStatus(false);
                    }
                };
                break;
            case 3://Update server
                AccountInfo account = (AccountInfo) params[1];
                REQ_UpdateAccount update = new REQ_UpdateAccount();
                update.setName(account.getName());
                update.setAvatar(account.getAvatar());
                // Only name and avatar are sent, keyed by the account id.
                new UpdateAccount(account.getId(), update) {
                    @Override
                    protected void onSyncSuccess(Error error) {
                        dispatch(4, account);
                    }

                    @Override
                    protected void onSyncError(Error error) {
                        view.onUpdateAccountStatus(false);
                    }
                };
                break;
            case 4://Save local
                AccountInfo info = (AccountInfo) params[1];
                new SaveObject<AccountInfo>(info) {
                    @Override
                    protected void onSaveSuccess() {
                        // The shared values are refreshed only after the database save succeeds,
                        // so both stores agree by the time the view is told true.
                        SharedUtils.getInstance().putStringValue("user_phone", info.getMsisdn());
                        SharedUtils.getInstance().putStringValue("user_name", info.getName());
                        SharedUtils.getInstance().putStringValue("user_avatar", info.getAvatar());
                        view.onUpdateAccountStatus(true);
                    }

                    @Override
                    protected void onSaveError() {
                        view.onUpdateAccountStatus(false);
                    }
                };
                break;
        }
    }

    public void getAccountInfo() {
        dispatch(1);
    }


    public void update(AccountInfo accountInfo, File file) {
        // A null or empty name stops here with a toast. No progress bar is shown and nothing is
        // sent.
        if (accountInfo.getName() == null || accountInfo.getName().isEmpty()) {
            view.showShortToast(view.getActivity().getString(R.string.error_update_input_name));
            return;
        }
        view.showProgressBar(false, false, null, view.getActivity().getString(R.string.doing_update));
        dispatch(2, accountInfo, file);
    }
}
