/*
 * Reads the first stored row of a given Realm class and hands the subclass a detached copy through
 * onGetSuccess. The constructor opens the default Realm before calling run(), so the instance is
 * ready for invoke(). If the command reports an exception, the Realm is closed and onGetSuccess
 * gets null.
 */
package com.xx.icall.model.database;

import com.xx.sdk.callback.AbsICmd;

import io.realm.Realm;
import io.realm.RealmObject;

public abstract class GetObject<T extends RealmObject> extends AbsICmd {
    private Class<T> tClass;
    private Realm realm;
    private T result;

    public GetObject(Class<T> tClass) {
        this.tClass = tClass;
        initRealm();
        run();
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void invoke() {
        T result = realm.where(tClass).findFirst();
        // copyFromRealm gives an object that is not tied to the open Realm, so it is still usable
        // after close() on the next line.
        onGetSuccess(realm.copyFromRealm(result));
        realm.close();
    }


    protected abstract void onGetSuccess(T result);

    @Override
    protected void onException(String er) {
        realm.close();
        onGetSuccess(null);
    }
}
