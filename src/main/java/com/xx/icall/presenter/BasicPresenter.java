/*
 * Runs a chain of asynchronous steps that ends by telling the subclass, through
 * onUpdatePreFixStatus, which prefix settings were fetched and saved locally, or null on failure.
 * updatePrefix picks where the chain starts from stored flags, and each step's success callback
 * starts the next one. Each step is launched just by constructing an anonymous model whose
 * overridden callbacks carry the result. Values kept between runs live in SharedUtils and
 * SharedNotClearUtils under the keys written here.
 */
package com.xx.icall.presenter;

import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.model.resp.RESP_PreFix;
import com.xx.icall.model.server.CheckPhoneModel;
import com.xx.icall.model.server.FirstInsertModel;
import com.xx.icall.model.server.GetPrefix;
import com.xx.sdk.utils.SharedNotClearUtils;
import com.xx.sdk.utils.SharedUtils;

public abstract class BasicPresenter {

    /**
     * params[0] selects the step; the following entries carry that step's arguments.
     */
    private void dispatch(Object... params) {
        // Because this method is private, it is separate from any subclass's own dispatch, and the
        // calls inside these callbacks always reach this switch.
        int type = (int) params[0];
        switch (type) {
            case 0://Check login
                new CheckPhoneModel() {
                    @Override
                    protected void onLoginSuccess(String phone) {
                        SharedUtils.getInstance().putStringValue("user_phone", phone);
                        dispatch(1);
                    }

                    @Override
                    protected void onLoginError(Error error) {
                        dispatch(2);
                    }
                };
                break;
            case 1://first Insert
                new FirstInsertModel() {
                    @Override
                    protected void onSyncSuccess(Error error) {
                        // Once this flag is set, later updatePrefix calls start directly at step
                        // 2.
                        SharedNotClearUtils.getInstance().putBooleanValue("first_insert", true);
                        dispatch(2);
                    }

                    @Override
                    protected void onSyncError(Error error) {
                        onUpdatePreFixStatus(null);
                    }
                };
                break;
            case 2://Get preFix
                new GetPrefix() {
                    @Override
                    protected void onGetSuccess(RESP_PreFix prefix) {
                        SharedUtils.getInstance().putIntValue("user_prefix", prefix.getPrefix());
                        SharedUtils.getInstance().putStringValue("policy", prefix.getPolicyContent());
                        SharedUtils.getInstance().putStringValue("url_play_store", prefix.getUrlPlayStore());
                        // Step 3 receives the whole response so it can wrap it in a PreFix and
                        // store it.
                        dispatch(3, prefix);
                    }

                    @Override
                    protected void onGetError(Error error) {
                        onUpdatePreFixStatus(null);
                    }
                };
                break;
            case 3://Save preFix to local
                RESP_PreFix resp_preFix = (RESP_PreFix) params[1];
                PreFix preFix = new PreFix(resp_preFix);
                new SaveObject<PreFix>(preFix) {
                    @Override
                    protected void onSaveSuccess() {
                        onUpdatePreFixStatus(preFix);
                    }

                    @Override
                    protected void onSaveError() {
                        onUpdatePreFixStatus(null);
                    }
                };
                break;
        }
    }

    /**
     * Receives the saved PreFix on success, and null whenever the first insert, the fetch or the
     * local save fails.
     */
    protected abstract void onUpdatePreFixStatus(PreFix preFix);


    protected void updatePrefix() {
        // With first_insert false and no stored phone, the chain runs 0 and then 1, or 2 directly
        // if the check fails, and goes on to 3. With a stored phone it runs 1, 2, 3. Once
        // first_insert is true, only 2 and 3 run.
        boolean firstInsert = SharedNotClearUtils.getInstance().getBooleanValue("first_insert");
        if (firstInsert) {
            dispatch(2);
        } else {
            String phone = SharedUtils.getInstance().getStringValue("user_phone");
            if (phone != null && !phone.isEmpty()) {
                dispatch(1);
            } else {
                dispatch(0);
            }
        }
    }
}
