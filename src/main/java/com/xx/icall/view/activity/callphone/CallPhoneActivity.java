/*
 * Dial screen: each edit of the number field runs filter, which queries the contacts provider for
 * phone rows whose number contains the typed text. The activity owns the single open cursor and
 * swaps it into ContactFilterAdapter. A tapped row copies its number into the field, and the
 * placeholder row opens AddContactActivity with the typed number. The call button checks the
 * CALL_PHONE permission and then calls; if the permission has to be asked for, the call happens in
 * onRequestPermissionsResult once it is granted.
 */
package com.xx.icall.view.activity.callphone;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xx.icall.R;
import com.xx.icall.model.adapter.ContactFilterAdapter;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.AddContactActivity;
import com.xx.icall.view.activity.BasicActivity;
import com.xx.icall.view.activity.inf.ICallPhoneView;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SharedUtils;

/**
 * Dial screen: the contacts whose numbers contain the typed digits, and a free call to the typed
 * number.
 */
public class CallPhoneActivity extends BasicActivity implements ICallPhoneView {

    /**
     * Request code for CALL_PHONE, matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_CALL = 1;

    private ContactFilterAdapter adapter;
    private EditText edt_phone;
    /**
     * The cursor the adapter currently shows; filter closes it when a new one replaces it, and
     * onDestroy closes the last one.
     */
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone);
        initView();
    }

    private void initView() {
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactFilterAdapter(this);
        recyclerView.setAdapter(adapter);

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries the provider with the trimmed text, so trailing spaces do
                // not change the result.
                filter(s.toString().trim());
            }
        });

        Button btn_call = (Button) findViewById(R.id.btn_call);
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or all-space number is refused before any permission request.
                if (TextUtils.isEmpty(getNumber())) {
                    showShortToast(getString(R.string.error_add_invalidate_phone));
                    return;
                }
                // When CALL_PHONE is missing this returns false after asking for it, and the call
                // then waits for onRequestPermissionsResult.
                if (PermissionHelper.checkListPermission(new String[]{Manifest.permission.CALL_PHONE}, CallPhoneActivity.this, PERMISSION_CALL))
                    call();
            }
        });
    }

    private String getNumber() {
        return edt_phone.getText().toString().trim();
    }

    /**
     * Without digits, or when no number contains them, the adapter gets no cursor and shows its
     * placeholder row, which adds the typed number as a new contact.
     */
    private void filter(String number) {
        Cursor newCursor = null;
        if (!number.isEmpty()) {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
            // A substring match: typing "098" gives the pattern "%098%", which matches a stored
            // number "0981234567"; rows come sorted by display name.
            newCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?", new String[]{"%" + number + "%"},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (newCursor != null && newCursor.getCount() == 0) {
                newCursor.close();
                newCursor = null;
            }
        }
        // The adapter gets the new cursor before the old one is closed, so it never holds a closed
        // cursor.
        adapter.setCursor(newCursor);
        if (cursor != null)
            cursor.close();
        cursor = newCursor;
    }

    @Override
    public void onItemClick(Contact contact) {
        // A null contact stands for the placeholder row, which adds the typed number as a contact.
        if (contact == null) {
            Intent intent = new Intent(this, AddContactActivity.class);
            intent.putExtra(AddContactActivity.EXTRA_PHONE, getNumber());
            startActivity(intent);
        } else {
            // Setting the text fires afterTextChanged, so the list is filtered again by the full
            // number; the caret is then moved to the end.
            edt_phone.setText(contact.getNumber());
            edt_phone.setSelection(edt_phone.length());
        }
    }

    private void call() {
        String number = getNumber();
        // -1 means no stored prefix, so Constants.DEFAULT_PREFIX is used instead.
        int prefix = SharedUtils.getInstance().getIntValue(Constants.PREFIX);
        ContactUtils.callFree(this, number, prefix != -1 ? prefix : Constants.DEFAULT_PREFIX);
        // The recent entry carries only the number; any other Contact fields stay as a new Contact
        // has them.
        Contact contact = new Contact();
        contact.setNumber(number);
        new CallHelper().saveRecent(contact);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes fall through to the base class alone.
        if (requestCode == PERMISSION_CALL) {
            if (PermissionHelper.checkResult(grantResults))
                call();
            else
                showShortToast(getString(R.string.error_permission));
        }
    }

    @Override
    protected void onDestroy() {
        if (cursor != null)
            cursor.close();
        super.onDestroy();
    }
}
