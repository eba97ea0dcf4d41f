package com.xx.icall.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xx.icall.R;
import com.xx.icall.model.adapter.FragmentAdapter;
import com.xx.icall.model.adapter.SearchViewAdapter;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.model.entity.Tab;
import com.xx.icall.model.req.REQ_Contact;
import com.xx.icall.model.resp.RESP_SyncContact;
import com.xx.icall.presenter.HomePresenter;
import com.xx.icall.view.activity.callphone.CallPhoneActivity;
import com.xx.icall.view.activity.contact_detail.ContactDetailActivity;
import com.xx.icall.view.activity.inf.IHomeView;
import com.xx.icall.view.activity.login.EnterPhone2Activity;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.JsonHelper;
import com.xx.sdk.utils.SharedUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home screen: a contact search box over four tabs, and a menu for sync, add contact, dial,
 * account and log-out.
 */
public class HomeActivity extends BasicActivity implements IHomeView {

    private HomePresenter presenter;
    private SearchViewAdapter searchAdapter;
    private ListView list_search;
    /**
     * The search cursor now in the adapter. The adapter does not close it, so it is closed here
     * when replaced and when the screen goes.
     */
    private Cursor searchCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        presenter = new HomePresenter(this);
        initSearch();
        presenter.getTabs();
    }

    private void initSearch() {
        EditText edt_search = (EditText) findViewById(R.id.edt_search);
        list_search = (ListView) findViewById(R.id.list_search);
        // A plain list rather than an AutoCompleteTextView: the adapter's filter reads the cursor
        // on another thread, which could run before the query below had set it.
        searchAdapter = new SearchViewAdapter(this, this);
        list_search.setAdapter(searchAdapter);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchContact(s.toString().trim());
            }
        });
    }

    /**
     * Phone rows whose name or number contains the text, by name.
     */
    private void searchContact(String text) {
        Cursor cursor = null;
        if (!text.isEmpty()) {
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
            };
            String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            String like = "%" + text + "%";
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    selection, new String[]{like, like},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        }
        Cursor old = searchCursor;
        searchCursor = cursor;
        searchAdapter.setCursor(cursor);
        if (old != null) {
            old.close();
        }
        list_search.setVisibility(searchAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(Contact contact) {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("object", contact);
        startActivity(intent);
    }

    @Override
    public void onGetTabsSuccess(List<Fragments> fragments, List<Tab> tabs) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.size() && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(tabs.get(i).getTitle());
            tab.setIcon(tabs.get(i).getIcon());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync_contact:
                presenter.syncContact(SharedUtils.getInstance().getStringValue("user_phone"));
                return true;
            case R.id.action_add_contact:
                startActivity(new Intent(this, AddContactActivity.class));
                return true;
            case R.id.action_call_phone:
                startActivity(new Intent(this, CallPhoneActivity.class));
                return true;
            case R.id.action_account:
                startActivity(new Intent(this, UpdateAccountActivity.class));
                return true;
            case R.id.action_log_out:
                presenter.logOut();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoginSuccess() {
        closeProgressBar();
    }

    @Override
    public void onLoginError() {
        closeProgressBar();
        showShortToast(getString(R.string.error_enter_phone_login));
    }

    @Override
    public void onLogOutStatus(boolean status) {
        if (status) {
            startActivityAndFinish(EnterPhone2Activity.class);
        } else {
            showShortToast(getString(R.string.error_try_again));
        }
    }

    @Override
    public void onSyncContactStatus(boolean status) {
        closeProgressBar();
        if (status) {
            showShortToast(getString(R.string.message_sync_success));
        } else {
            showShortToast(getString(R.string.message_sync_error));
        }
    }

    /**
     * Writes the server's contacts that the phone lacks, then sends the phone's contacts up.
     */
    @Override
    public void onSaveContact(String json) {
        ContentResolver resolver = getContentResolver();
        RESP_SyncContact respSyncContact = JsonHelper.getObjectNoException(json, RESP_SyncContact.class);
        if (respSyncContact != null && respSyncContact.getData() != null) {
            // getListContact gives the numbers with spaces removed.
            Set<String> numbers = new HashSet<>();
            for (Contact contact : ContactUtils.getListContact(resolver)) {
                numbers.add(contact.getNumber());
            }
            for (REQ_Contact contact : respSyncContact.getData()) {
                if (contact.getPhone() == null) {
                    continue;
                }
                String number = contact.getPhone().replaceAll(" ", "");
                if (!number.isEmpty() && numbers.add(number)) {
                    ContactUtils.writePhoneContact(resolver, contact.getName(), contact.getPhone());
                }
            }
        }
        List<REQ_Contact> list = new ArrayList<>();
        for (Contact contact : ContactUtils.getListContact(resolver)) {
            list.add(new REQ_Contact(contact.getDisplay_name(), contact.getNumber()));
        }
        presenter.postContact(SharedUtils.getInstance().getStringValue("user_phone"), list);
    }

    @Override
    protected void onDestroy() {
        if (searchCursor != null) {
            searchCursor.close();
            searchCursor = null;
        }
        super.onDestroy();
    }
}
