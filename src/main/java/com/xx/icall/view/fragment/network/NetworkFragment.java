/*
 * Lists the device's contacts that have phone numbers, loads them in the background through a
 * CursorLoader and hands them to NetworkAdapter, for which it also acts as INetworkView. A row tap
 * opens the contact detail screen. A call tap saves the contact and asks for the call permission;
 * once it is granted, the call is placed with the stored prefix and recorded as recent. The saved
 * contact carries over from the permission request to its result, so the contact of the latest
 * call tap is the one dialled.
 */
package com.xx.icall.view.fragment.network;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import com.xx.sdk.commons.Constants;
import com.xx.sdk.commons.SpeedyLinearLayoutManager;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SharedUtils;

public class NetworkFragment extends CustomFragment implements LoaderManager.LoaderCallbacks<Cursor>, INetworkView {
    private NetworkAdapter adapter;
    /**
     * Prefix passed to ContactUtils.callFree, read from shared preferences in initData.
     */
    private int preFix;
    /**
     * Copy of the contact waiting for the call permission result.
     */
    private Contact contact = new Contact();
    private final int PERMISSION_CALL = 1;

    public static NetworkFragment newInstance() {
        return new NetworkFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater.inflate(R.layout.fragment_network, container, false));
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
        // The adapter is built before the loader starts, because onLoadFinished hands the cursor
        // straight to it.
        getLoaderManager().initLoader(3, null, this);
    }

    @Override
    protected void onCreateViewAgain(View view) {
    }

    private void initData() {
        // A stored value of -1 is taken to mean no saved prefix, and the default constant is used
        // instead.
        int val = SharedUtils.getInstance().getIntValue("user_prefix");
        if (val != -1) {
            preFix = val;
        } else {
            preFix = Constants.DEFAULT_PREFIX;
        }
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(getContext().getApplicationContext()));
        adapter = new NetworkAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Contact contact, ActivityOptions options) {
        // Passes the contact as the "object" extra. Transition options are applied only when
        // present and on Jelly Bean or later; otherwise the activity starts without them.
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("object", contact);
        if (options != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onCallPhone(Contact contact) {
        // Copies the contact into the field because its number is needed later, in
        // onRequestPermissionsResult. A second tap before the result arrives replaces the first.
        this.contact.setData(contact);
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries phone data rows, one per number, so a contact with two numbers appears twice.
        // The HAS_PHONE_NUMBER filter keeps only contacts that have a number. The projection holds
        // the columns NetworkAdapter reads by name, and id and args are not used.
        Uri contentUri = Phone.CONTENT_URI;

        String[] projection = {
                Phone.CONTACT_ID,
                Phone._ID,
                Phone.DISPLAY_NAME,
                Phone.NUMBER,
                Phone.PHOTO_THUMBNAIL_URI

        };

        // Sorting by display name keeps names with the same first letter next to each other, which
        // the adapter's letter headings depend on.
        String sortOrder = "display_name COLLATE LOCALIZED ASC";
        return new CursorLoader(getActivity(), contentUri, projection,
                Phone.HAS_PHONE_NUMBER + " = 1", null, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.setCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so the adapter stops reading one the loader is releasing. The
        // list then shows its placeholder.
        adapter.setCursor(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the PERMISSION_CALL request is handled. When it is granted, the saved contact's
        // number is dialled with preFix and the call is stored as recent. When it is denied, a
        // long toast shows the permission error.
        if (requestCode == PERMISSION_CALL) {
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
        // Lets the adapter reach resources, strings and the hosting activity.
        return this;
    }
}
