package com.xx.icall.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.xx.icall.view.activity.inf.BasicView;

/**
 * Base of the app's screens: toasts, a progress dialog and navigation.
 */
public class BasicActivity extends AppCompatActivity implements BasicView {
    private ProgressDialog progressDialog;

    @Override
    public void showShortToast(String mess) {
        Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressBar(boolean indeterminate, boolean cancelable, String title, String message) {
        closeProgressBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void closeProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void startActivityAndFinish(Class c) {
        startActivity(new Intent(this, c));
        finish();
    }

    @Override
    protected void onDestroy() {
        closeProgressBar();
        super.onDestroy();
    }
}
