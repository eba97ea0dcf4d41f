/*
 * Lists contacts whose numbers start with configured prefixes and lets the user open a contact or
 * place a call through a prefix. Setup reads the stored prefix, attaches a FreeCallAdapter with
 * this fragment as its INetworkView, and starts loader 2. onCreateLoader builds the contacts
 * query, and onLoadFinished hands the cursor to the adapter. A call-button press stores the
 * contact and requests CALL_PHONE. onRequestPermissionsResult then dials that contact with the
 * stored prefix and records it as recent, or shows a toast if denied.
 */
package com.xx.icall.view.fragment.freecall;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.contact_detail.ContactDetailActivity;
import com.xx.icall.view.fragment.CustomFragment;
import com.xx.icall.view.fragment.network.INetworkView;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.commons.SpeedyLinearLayoutManager;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SharedUtils;

public class FreeCallFragment extends CustomFragment implements LoaderManager.LoaderCallbacks<Cursor>, INetworkView {
    private FreeCallAdapter adapter;
    /**
     * Holds the contact between onCallPhone and the permission result, because the result callback
     * receives only the request code; each press overwrites it.
     */
    private Contact contact = new Contact();
    /**
     * Passed to ContactUtils.callFree when dialing.
     */
    private int preFix;

    public static FreeCallFragment newInstance() {
        return new FreeCallFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);
        return onCreateView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
    }

    @Override
    protected void onCreateViewFirst(View view) {
        initData();
        initRecyclerView();
        // Loader id 2 with no arguments; onCreateLoader uses neither, and results arrive in
        // onLoadFinished.
        getLoaderManager().initLoader(2, null, this);
    }

    private void initData() {
        // A value of -1 is treated as no stored prefix and replaced by Constants.DEFAULT_PREFIX.
        int prefix = SharedUtils.getInstance().getIntValue("user_prefix");
        if (prefix != -1) {
            preFix = prefix;
        } else {
            preFix = Constants.DEFAULT_PREFIX;
        }
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(getContext().getApplicationContext()));
        adapter = new FreeCallAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreateViewAgain(View view) {
    }

    @Override
    public void onItemClick(final Contact contact, ActivityOptions optionsCompat) {
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("object", contact);
        // The adapter builds options only on Lollipop and later, so a non-null value already
        // passes the Jelly Bean check that startActivity with a Bundle needs.
        if (optionsCompat != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, optionsCompat.toBundle());
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onCallPhone(Contact contact) {
        // The tapped contact's data is stored into the field before the request, because the
        // result handler reads it from there.
        this.contact.setData(contact);
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
    }

    /**
     * Matched in onRequestPermissionsResult to tell this request apart.
     */
    private final int PERMISSION_CALL = 1;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] prefixMobi = getResources().getStringArray(R.array.mobifone);
        Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // The adapter reads these columns by name, so their order here does not matter.
        String[] filter = new String[5];
        filter[0] = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        filter[1] = ContactsContract.CommonDataKinds.Phone._ID;
        filter[2] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        filter[3] = ContactsContract.CommonDataKinds.Phone.NUMBER;
        filter[4] = ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI;

        // Only numbers starting with one of the configured prefixes
        StringBuilder selection = new StringBuilder();
        selection.append(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1 AND ");
        // Walks the prefixes from last to first, joining LIKE clauses with OR and adding none
        // after the first prefix. With prefixes p1, p2 the selection becomes HAS_PHONE_NUMBER = 1
        // AND NUMBER LIKE 'p2%' OR NUMBER LIKE 'p1%'.
        for (int i = prefixMobi.length - 1; i >= 0; i--) {
            if (i == 0) {
                selection.append(ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE '" + prefixMobi[i] + "%'");
            } else {
                selection.append(ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE '" + prefixMobi[i] + "%' OR ");
            }
        }
        // The adapter's letter headers compare only adjacent rows, so they rely on this name
        // ordering.
        String sortOder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        return new CursorLoader(getActivity(), contentUri, filter, selection.toString() , null, sortOder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Each new result replaces the adapter's cursor and redraws the list.
        adapter.setCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALL) {
            // On grant, dials the contact stored by onCallPhone with preFix and saves it to recent
            // calls; other request codes get only the super call.
            if (PermissionHelper.checkResult(grantResults)) {
                ContactUtils.callFree(getActivity(), contact.getNumber(), preFix);
                new CallHelper().saveRecent(contact);
            } else {
                showLongToast(getString(R.string.error_permission));
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
