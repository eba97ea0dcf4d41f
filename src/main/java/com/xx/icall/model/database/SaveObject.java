/*
 * Stores one Realm object with an asynchronous transaction and reports the outcome through
 * onSaveSuccess or onSaveError. The constructor keeps the object, opens the default Realm and then
 * calls run(). The Realm opened here is closed in whichever callback fires.
 */
package com.xx.icall.model.database;

import com.xx.sdk.callback.AbsICmd;

import io.realm.Realm;
import io.realm.RealmObject;

public abstract class SaveObject<T extends RealmObject> extends AbsICmd {
    private Realm realm;
    private T object;

    public SaveObject(T t) {
        this.object = t;
        initRealm();
        run();
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }


    @Override
    protected void invoke() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Because the model classes have a @PrimaryKey, a row with the same key is
                // overwritten rather than duplicated.
                realm.copyToRealmOrUpdate(object);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The subclass is notified before the field's Realm is closed.
                onSaveSuccess();
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                onSaveError();
                realm.close();
            }
        });
    }

    protected abstract void onSaveSuccess();

    protected abstract void onSaveError();

    @Override
    protected void onException(String er) {

    }
}
