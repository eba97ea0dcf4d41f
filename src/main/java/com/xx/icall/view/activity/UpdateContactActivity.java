/*
 * Edits a contact and hands the saved version back to the caller. onCreate reads the contact, or
 * starts from an empty one, and initView fills the fields and avatar. Tapping the avatar starts a
 * picture request; onActivityResult keeps the picture's bytes in photo and its address in
 * photo_path. Save builds a copy from the trimmed fields and passes it, with photo, to the
 * presenter. onUpdateSuccess returns the contact with RESULT_OK and finishes; onUpdateError only
 * closes the progress bar and shows a toast, so the screen stays open for another try.
 */
package com.xx.icall.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.presenter.UpdateContactPresenter;
import com.xx.icall.view.activity.inf.IUpdateContactView;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.utils.ImageUtils;
import com.xx.sdk.utils.WidgetUtils;

import java.io.IOException;

/**
 * Edits the contact from extra "object"; the saved contact goes back in the result's extra
 * "object".
 */
public class UpdateContactActivity extends BasicActivity implements IUpdateContactView {

    /**
     * Request code for the picture; onActivityResult ignores every other code.
     */
    private final int REQUEST_PICTURE = 1;

    private UpdateContactPresenter presenter;
    private Contact contact;
    private EditText edt_name;
    private EditText edt_phone;
    private EditText edt_email;
    private ImageView img_avatar;
    /**
     * Both stay null until a picture arrives, so a save without a new picture keeps the contact's
     * own photo URIs.
     */
    private byte[] photo;
    private String photo_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contact);
        contact = (Contact) getIntent().getSerializableExtra(Constants.OBJECT);
        if (contact == null)
            contact = new Contact();
        presenter = new UpdateContactPresenter(this);
        initView();
    }

    private void initView() {
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);

        edt_name.setText(contact.getDisplay_name());
        edt_phone.setText(contact.getNumber());
        edt_email.setText(contact.getEmail());
        // The full photo wins over the thumbnail; with neither, the avatar shows
        // ic_contact_default.
        String photo_uri = !TextUtils.isEmpty(contact.getPhoto_uri()) ? contact.getPhoto_uri() : contact.getPhoto_thumnail_uri();
        WidgetUtils.setImageUri(img_avatar, TextUtils.isEmpty(photo_uri) ? null : Uri.parse(photo_uri), R.mipmap.ic_contact_default);

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.takePictureNow(UpdateContactActivity.this, REQUEST_PICTURE);
            }
        });
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A copy, so a refused input leaves the contact shown as it was.
                Contact entry = new Contact();
                entry.setData(contact);
                entry.setDisplay_name(edt_name.getText().toString().trim());
                entry.setNumber(edt_phone.getText().toString().trim());
                entry.setEmail(edt_email.getText().toString().trim());
                // The search name is the display name lower-cased without Vietnamese marks, so
                // "Nguyễn An" is stored as "nguyen an".
                entry.setSearch_dispay_name(com.xx.sdk.utils.TextUtils.unicodeToKoDauLowerCase(entry.getDisplay_name()));
                // The picked picture's address becomes both the full photo and the thumbnail.
                if (photo_path != null) {
                    entry.setPhoto_uri(photo_path);
                    entry.setPhoto_thumnail_uri(photo_path);
                }
                presenter.updateContact(entry, photo);
            }
        });
    }

    @Override
    public void onUpdateError() {
        closeProgressBar();
        showShortToast(getString(R.string.error_try_again));
    }

    @Override
    public void onUpdateSuccess(Contact contact) {
        closeProgressBar();
        Intent intent = new Intent();
        intent.putExtra(Constants.OBJECT, contact);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result leaves any earlier picture and its path as they were.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null)
            return;
        try {
            // If readPicture throws, neither field is assigned, so the previous picture and path
            // are kept.
            photo = AddContactActivity.readPicture(getContentResolver(), data);
            photo_path = data.getDataString();
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast(getString(R.string.error_take_picture));
            return;
        }
        // When photo is null but the read did not throw, photo_path is already set while the
        // preview keeps its old image.
        if (photo != null)
            img_avatar.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
    }
}
