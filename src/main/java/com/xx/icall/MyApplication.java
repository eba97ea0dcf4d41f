/*
 * Sets up app-wide services when the process starts. It stores itself in a static context, opens
 * Realm once with a versioned configuration, applies the crash screen library's settings and
 * starts Crashlytics through Fabric. Other code such as the list adapters reads string resources
 * through the static context, so it must be set before they run, and onCreate assigns it first.
 * Static helpers for toasts, error-level logging and a signing certificate digest sit alongside.
 */
package com.xx.icall;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends Application {
    public static final String CHECK_PHONE_3 = "gwap/manu";
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached from the steps below can already
        // use it; until onCreate runs it is null.
        context = this;
        initRealm();
        CaocConfig.Builder.create().apply();
        initFabric();
    }

    private void initFabric() {
        Fabric.with(this, new Crashlytics());
    }

    public static void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always logs at error level under one fixed tag, and the given tag becomes a prefix, so
     * log("A", "b") prints "A:   b".
     */
    public static void log(String tag, String content) {
        Log.e("MyApplication", tag + ":   " + content);
    }

    private void initRealm() {
        Realm.init(this);
        // The config is built, then opened once and closed, so Realm compares stored data against
        // schema version 2 at startup rather than on first use.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new MyMigration())
                .deleteRealmIfMigrationNeeded()
                .build();
        // Use the config
        Realm.getInstance(config).close();
        Realm.setDefaultConfiguration(config);
    }

    private class MyMigration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();
            switch ((int) oldVersion) {
                case 0:

                case 1:

                case 2:

                default:
                    break;
            }
        }
    }

    /**
     * Computes a SHA digest of each signing certificate and Base64-encodes it with default flags,
     * which wrap lines and add a trailing newline. Each digest is logged, but only the last one is
     * returned. Any exception is logged and leaves the result null, as does an empty signature
     * array.
     */
    public static String printKeyHash(Context context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }
}
