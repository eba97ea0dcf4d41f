package com.xx.icall.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xx.icall.R;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.presenter.UpdateAccountPresenter;
import com.xx.icall.view.activity.inf.IUpdateAccountView;
import com.xx.sdk.utils.ImageUtils;
import com.xx.sdk.utils.WidgetUtils;

import java.io.File;

/**
 * Shows the stored account; a new name and, optionally, a new picture from the camera are saved
 * through the presenter.
 */
public class UpdateAccountActivity extends BasicActivity implements IUpdateAccountView {

    private final int REQUEST_TAKE_PICTURE = 1;

    private UpdateAccountPresenter presenter;
    private AccountInfo accountInfo;
    /**
     * The picture taken for the new avatar; null keeps the current one.
     */
    private File file;

    private ImageView img_avatar;
    private EditText edt_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        presenter = new UpdateAccountPresenter(this);
        initView();
        presenter.getAccountInfo();
    }

    private void initView() {
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        edt_name = (EditText) findViewById(R.id.edt_name);
        Button btn_change_picture = (Button) findViewById(R.id.btn_change_picture);
        btn_change_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.dispatchTakePictureIntent(UpdateAccountActivity.this, REQUEST_TAKE_PICTURE);
            }
        });
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A copy, so a failed update leaves the shown account as it was.
                AccountInfo update = new AccountInfo(accountInfo);
                update.setName(edt_name.getText().toString());
                presenter.update(update, file);
            }
        });
    }

    @Override
    public void onGetAccountInfoStatus(AccountInfo accountInfo) {
        if (accountInfo == null) {
            showShortToast(getString(R.string.error_no_account));
            finish();
            return;
        }
        this.accountInfo = accountInfo;
        edt_name.setText(accountInfo.getName());
        edt_name.setSelection(edt_name.getText().length());
        String avatar = accountInfo.getAvatar();
        WidgetUtils.setImageUri(img_avatar, avatar == null ? null : Uri.parse(avatar), R.mipmap.ic_contact_default);
    }

    @Override
    public void onUpdateAccountStatus(boolean status) {
        closeProgressBar();
        if (status) {
            showShortToast(getString(R.string.update_account_success));
            finish();
        } else
            showShortToast(getString(R.string.error_update_account));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK) {
            // The camera wrote into the file named by EXTRA_OUTPUT; the result Intent carries
            // nothing.
            file = ImageUtils.getRecentFile();
            WidgetUtils.setImageUri(img_avatar, Uri.fromFile(file), R.mipmap.ic_contact_default);
        }
    }
}
