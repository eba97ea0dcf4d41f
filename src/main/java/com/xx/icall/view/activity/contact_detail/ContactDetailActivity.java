/*
 * Shows one contact and the calls the app placed to its number. onCreate reads the contact,
 * fillDetail fills its missing fields from the contacts provider, and showContact puts them on
 * screen, in that order. The history is asked of the presenter on each onResume and after each
 * call or edit, and comes back in onSetRecent. Free and fast calls first check CALL_PHONE, and
 * each is also recorded as a Recent. Edit opens UpdateContactActivity for a result and swaps in
 * the saved contact.
 */
package com.xx.icall.view.activity.contact_detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.icall.R;
import com.xx.icall.model.adapter.HistoryAdapter;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.BasicActivity;
import com.xx.icall.view.activity.UpdateContactActivity;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.contact_detail.presenter.ContactDetailPresenter;
import com.xx.icall.view.activity.contact_detail.view.IContactDetailView;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SharedUtils;
import com.xx.sdk.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact (extra "object"): its details, the calls the app placed to its number, free call,
 * fast call, SMS and edit.
 */
public class ContactDetailActivity extends BasicActivity implements IContactDetailView {

    /**
     * Three request codes: two permission requests routed by onRequestPermissionsResult, and one
     * edit result matched in onActivityResult; they must stay distinct.
     */
    private final int PERMISSION_CALL_FREE = 1;
    private final int PERMISSION_CALL_FAST = 2;
    private final int REQUEST_EDIT = 3;

    private ContactDetailPresenter presenter;
    private HistoryAdapter adapter;
    private Contact contact;

    private ImageView img_avatar;
    private TextView txt_name;
    private TextView txt_phone;
    private TextView txt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        contact = (Contact) getIntent().getSerializableExtra(Constants.OBJECT);
        if (contact == null)
            contact = new Contact();
        presenter = new ContactDetailPresenter(this);
        initView();
        // fillDetail must run before showContact, or the fields it reads from the provider would
        // not be shown.
        fillDetail();
        showContact();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the way back from the dialer, so a call just placed shows up.
        presenter.getRecent(contact.getNumber());
    }

    private void initView() {
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_email = (TextView) findViewById(R.id.txt_email);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        Button btn_call_free = (Button) findViewById(R.id.btn_call_free);
        btn_call_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionHelper.checkListPermission(new String[]{Manifest.permission.CALL_PHONE}, ContactDetailActivity.this, PERMISSION_CALL_FREE))
                    callFree();
            }
        });
        Button btn_call_fast = (Button) findViewById(R.id.btn_call_fast);
        btn_call_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionHelper.checkListPermission(new String[]{Manifest.permission.CALL_PHONE}, ContactDetailActivity.this, PERMISSION_CALL_FAST))
                    callFast();
            }
        });
        Button btn_send_sms = (Button) findViewById(R.id.btn_send_sms);
        btn_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUtils.sendSMS(ContactDetailActivity.this, contact.getNumber());
            }
        });
        Button btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactDetailActivity.this, UpdateContactActivity.class);
                intent.putExtra(Constants.OBJECT, contact);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    /**
     * The lists pass only id, name, number and thumbnail; what is missing is read from the
     * contacts provider.
     */
    private void fillDetail() {
        // Without a contact id there is nothing to look up, so the contact is shown as it was
        // passed.
        if (TextUtils.isEmpty(contact.getId()))
            return;
        if (TextUtils.isEmpty(contact.getNumber()))
            contact.setNumber(ContactUtils.getContactNumber(getContentResolver(), contact.getId()));
        // A single full lookup fills only the fields that are empty; the name is filled only when
        // the email or thumbnail is also missing.
        if (TextUtils.isEmpty(contact.getEmail()) || TextUtils.isEmpty(contact.getPhoto_thumnail_uri())) {
            Contact full = ContactUtils.getFullContactDetail(getContentResolver(), contact.getId());
            if (full != null) {
                if (TextUtils.isEmpty(contact.getDisplay_name()))
                    contact.setDisplay_name(full.getDisplay_name());
                if (TextUtils.isEmpty(contact.getPhoto_thumnail_uri()))
                    contact.setPhoto_thumnail_uri(full.getPhoto_thumnail_uri());
                if (TextUtils.isEmpty(contact.getEmail()))
                    contact.setEmail(full.getEmail());
            }
        }
    }

    private void showContact() {
        txt_name.setText(contact.getDisplay_name());
        txt_phone.setText(contact.getNumber());
        txt_email.setText(contact.getEmail());
        txt_email.setVisibility(TextUtils.isEmpty(contact.getEmail()) ? View.GONE : View.VISIBLE);
        // The full photo wins over the thumbnail; with neither, the avatar shows
        // ic_contact_default.
        String photo = !TextUtils.isEmpty(contact.getPhoto_uri()) ? contact.getPhoto_uri() : contact.getPhoto_thumnail_uri();
        WidgetUtils.setImageUri(img_avatar, TextUtils.isEmpty(photo) ? null : Uri.parse(photo), R.mipmap.ic_contact_default);
    }

    private int getPrefix() {
        int prefix = SharedUtils.getInstance().getIntValue(Constants.PREFIX);
        return prefix != -1 ? prefix : Constants.DEFAULT_PREFIX;
    }

    /**
     * Dials, records the call as a Recent, then reloads the history so the new entry can appear.
     */
    private void callFree() {
        ContactUtils.callFree(this, contact.getNumber(), getPrefix());
        new CallHelper().saveRecent(contact);
        presenter.getRecent(contact.getNumber());
    }

    private void callFast() {
        ContactUtils.callFast(this, contact.getNumber());
        new CallHelper().saveRecent(contact);
        presenter.getRecent(contact.getNumber());
    }

    @Override
    public void onSetRecent(List<Recent> recents) {
        // A null list is shown as an empty history.
        adapter.setListData(recents != null ? recents : new ArrayList<Recent>());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both call codes share the permission check; a refusal only shows a toast, and a grant
        // runs the call that was asked for.
        if (requestCode == PERMISSION_CALL_FREE || requestCode == PERMISSION_CALL_FAST) {
            if (!PermissionHelper.checkResult(grantResults))
                showShortToast(getString(R.string.error_permission));
            else if (requestCode == PERMISSION_CALL_FREE)
                callFree();
            else
                callFast();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            Contact edited = (Contact) data.getSerializableExtra(Constants.OBJECT);
            if (edited != null) {
                // The edited contact replaces the old one without another fillDetail, and the
                // history is reloaded by its number, which may have changed.
                contact = edited;
                showContact();
                presenter.getRecent(contact.getNumber());
            }
        }
    }
}
