package com.xx.icall.model.database;

import com.xx.sdk.callback.AbsICmd;
import com.xx.sdk.utils.SharedUtils;

import io.realm.Realm;

/**
 * Empties Realm and SharedUtils on log-out; SharedNotClearUtils is kept.
 */
public abstract class ClearData extends AbsICmd {

    public ClearData() {
        run();
    }

    @Override
    protected void invoke() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        realm.close();
        SharedUtils.getInstance().clear();
        onClearSuccess();
    }

    protected abstract void onClearSuccess();

    protected abstract void onClearError();

    @Override
    protected void onException(String message) {
        onClearError();
    }
}
