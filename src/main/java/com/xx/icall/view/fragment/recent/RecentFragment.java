/*
 * The Recents tab: the view comes through CustomFragment, so the adapter and the call prefix are
 * set up only the first time the view is created. Each onResume starts a GetRecents load, whose
 * result reaches onSetList and replaces the adapter's list. Row actions come back through
 * IRecentView: calls go out with the stored prefix and are recorded again as new Recents, and SMS
 * opens the messaging app.
 */
package com.xx.icall.view.fragment.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.fragment.CustomFragment;
import com.xx.sdk.commons.Constants;
import com.xx.sdk.commons.SpeedyLinearLayoutManager;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls placed from the app, newest first, reloaded each time the tab resumes.
 */
public class RecentFragment extends CustomFragment implements IRecentView {
    private RecyclerView recyclerView;
    private RecentAdapter adapter;
    /**
     * Read once in initData, on the first view; later views of the same fragment keep this value.
     */
    private int preFix;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new layout is inflated each time, but CustomFragment returns the first view it kept,
        // so later inflations are dropped.
        return onCreateView(inflater.inflate(R.layout.fragment_recent, container, false));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lets CustomFragment choose between onCreateViewFirst and onCreateViewAgain.
        onViewCreated();
    }

    @Override
    protected void onCreateViewFirst(View view) {
        initData();
        initRecyclerView();
    }

    @Override
    protected void onCreateViewAgain(View view) {
    }

    private void initData() {
        // -1 means no stored prefix, so the fixed default is used.
        int prefix = SharedUtils.getInstance().getIntValue("user_prefix");
        if (prefix != -1) {
            preFix = prefix;
        } else {
            preFix = Constants.DEFAULT_PREFIX;
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(getContext().getApplicationContext()));
        adapter = new RecentAdapter(this, preFix);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the constructor is called here; the list changes when onGetSuccess hands the rows
        // to onSetList, which is also how a call just made shows up after returning from the
        // dialer.
        new GetRecents() {
            @Override
            protected void onGetSuccess(List<Recent> recents) {
                onSetList(recents);
            }
        };
    }

    /**
     * Only the id, name and number survive; the email and photo stay as a new Contact has them.
     */
    private Contact toContact(Recent recent) {
        Contact contact = new Contact();
        contact.setId(recent.getContactID());
        contact.setDisplay_name(recent.getName());
        contact.setNumber(recent.getPhone());
        return contact;
    }

    @Override
    public void onCallFast(Recent recent) {
        ContactUtils.callFast(getActivity(), recent.getPhone());
        // The repeated call is stored as its own new Recent; the list shows it on the next
        // onResume.
        new CallHelper().saveRecent(toContact(recent));
    }

    @Override
    public void onCallFree(Recent recent) {
        ContactUtils.callFree(getActivity(), recent.getPhone(), preFix);
        new CallHelper().saveRecent(toContact(recent));
    }

    @Override
    public void onSendSms(String phone) {
        ContactUtils.sendSMS(getActivity(), phone);
    }

    @Override
    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    @Override
    public void onSetList(List<Recent> listData) {
        // GetRecents reports a failed query as null.
        adapter.setList(listData != null ? listData : new ArrayList<Recent>());
    }
}
