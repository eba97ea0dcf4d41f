/*
 * Drives the home screen: it builds the four tabs, logs a phone number in by creating its account
 * on the server and caching it locally, downloads and uploads the contact list, and logs out.
 * Login reuses the prefix chain inherited from BasicPresenter. insertAccount records the phone and
 * calls updatePrefix, and onUpdatePreFixStatus moves on to the account insert only when that phone
 * is set. Server and database work starts by constructing anonymous models whose callbacks report
 * to IHomeView. The private dispatch switch here is separate from BasicPresenter's, so equal step
 * numbers in the two classes are unrelated.
 */
package com.xx.icall.presenter;

import com.facebook.accountkit.AccountKit;
import com.xx.icall.R;
import com.xx.icall.model.database.ClearData;
import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.model.entity.Tab;
import com.xx.icall.model.req.REQ_Contact;
import com.xx.icall.model.req.REQ_SyncContact;
import com.xx.icall.model.resp.RESP_AccountInfo;
import com.xx.icall.model.resp.RESP_InsertAccount;
import com.xx.icall.model.resp.RESP_SyncContact;
import com.xx.icall.model.server.GetContact;
import com.xx.icall.model.server.InsertAccount;
import com.xx.icall.model.server.PostApi;
import com.xx.icall.view.activity.inf.IHomeView;
import com.xx.icall.view.fragment.GuidFragment;
import com.xx.icall.view.fragment.freecall.FreeCallFragment;
import com.xx.icall.view.fragment.network.NetworkFragment;
import com.xx.icall.view.fragment.recent.RecentFragment;
import com.xx.sdk.utils.JsonHelper;
import com.xx.sdk.utils.NetworkUtils;
import com.xx.sdk.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasicPresenter {
    private static final String TAG = HomePresenter.class.getSimpleName();
    private IHomeView view;


    public HomePresenter(IHomeView view) {
        this.view = view;
        // Refreshes prefix data at startup. Since phone is still null, onUpdatePreFixStatus
        // ignores the result.
        updatePrefix();
    }

    private void dispatch(Object... params) {
        int type = (int) params[0];
        switch (type) {
            case 9:
                // This runs after AccountKit.logOut has already returned. So onLogOutStatus(false)
                // means local data remains while the Account Kit logout has already happened.
                new ClearData() {
                    @Override
                    protected void onClearSuccess() {
                        view.onLogOutStatus(true);
                    }

                    @Override
                    protected void onClearError() {
                        view.onLogOutStatus(false);
                    }
                };
                break;
            case 2: //get all contact
                String uid = (String) params[1];
                new GetContact(uid) {
                    @Override
                    protected void onSyncSuccess(RESP_SyncContact respSyncContact) {
                        // The downloaded contacts go back to the view as a JSON string, not as
                        // objects.
                        view.onSaveContact(JsonHelper.toJson(respSyncContact));
                    }

                    @Override
                    protected void onSyncError(Error error) {
                        view.onSyncContactStatus(false);
                    }
                };
                break;
            case 3: //Post api
                String userPhone = (String) params[1];
                String jsonData = (String) params[2];
                new PostApi(userPhone, jsonData) {
                    @Override
                    protected void onSyncSuccess(Error error) {
                        view.onSyncContactStatus(true);
                    }

                    @Override
                    protected void onSyncError(Error error) {
                        view.onSyncContactStatus(false);
                    }
                };
                break;
            case 5://get account info
                // Uses the phone field set by insertAccount, not a dispatch argument.
                new InsertAccount(phone) {
                    @Override
                    protected void onGetSuccess(RESP_InsertAccount respInsertAccount) {
                        dispatch(6, respInsertAccount.getAccountInfo());
                    }

                    @Override
                    protected void onGetError(Error error) {
                        view.onLoginError();
                    }
                };
                break;
            case 6: //getUid and save to local
                RESP_AccountInfo resp_accountInfo = (RESP_AccountInfo) params[1];
                AccountInfo accountInfo = new AccountInfo(resp_accountInfo);
                // Spaces are stripped first, so "090 123 4567" becomes "0901234567" before the
                // prefix check.
                accountInfo.setMsisdn(accountInfo.getMsisdn().replaceAll(" ", ""));
                // Starts as false and turns true if the number starts with any entry of the prefix
                // string-array. The loop keeps going after a match, which cannot change the
                // result.
                accountInfo.setMobi(false);
                String[] mobi = view.getActivity().getResources().getStringArray(R.array.mobifone);
                for (String check : mobi) {
                    if (accountInfo.getMsisdn().startsWith(check)) {
                        accountInfo.setMobi(true);
                    }
                }
                // The shared values are written only after the database save succeeds. This
                // replaces the phone that insertAccount stored under user_name with the account
                // name.
                new SaveObject<AccountInfo>(accountInfo) {
                    @Override
                    protected void onSaveSuccess() {
                        SharedUtils.getInstance().putStringValue("user_name", accountInfo.getName());
                        SharedUtils.getInstance().putStringValue("user_phone", accountInfo.getMsisdn());
                        SharedUtils.getInstance().putStringValue("user_avatar", accountInfo.getAvatar());
                        view.onLoginSuccess();
                    }

                    @Override
                    protected void onSaveError() {
                        view.onLoginError();
                    }
                };
                break;

        }
    }


    public void getTabs() {
        String[] titles = view.getActivity().getResources().getStringArray(R.array.network);
        List<Fragments> fragmentsList = new ArrayList<>();
        // R.array.network must hold at least four titles. The same index links each fragment to
        // its tab, so both lists must stay in the same order.
        fragmentsList.add(new Fragments(titles[0], RecentFragment.newInstance()));
        fragmentsList.add(new Fragments(titles[1], FreeCallFragment.newInstance()));
        fragmentsList.add(new Fragments(titles[2], NetworkFragment.newInstance()));
        fragmentsList.add(new Fragments(titles[3], GuidFragment.newInstance()));

        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(titles[0], R.drawable.tab_1));
        tabs.add(new Tab(titles[1], R.drawable.tab_2));
        tabs.add(new Tab(titles[2], R.drawable.tab_3));
        tabs.add(new Tab(titles[3], R.drawable.tab_4));

        view.onGetTabsSuccess(fragmentsList, tabs);
    }

    public void getAccountInfo() {
        dispatch(1);
    }

    /**
     * Reruns the whole prefix chain. After insertAccount has set phone, a successful refresh also
     * repeats the account insert.
     */
    public void getPreFix() {
        updatePrefix();
    }


    public void syncContact(String uid) {
        // Each check shows its own toast before returning false, so the caller gets no other
        // signal of the failure.
        if (!isPhoneExist(uid)) {
            return;
        }
        // Kiem tra Internet
        if (!isOnline()) {
            return;
        }
        view.showProgressBar(false, false, null, view.getActivity().getString(R.string.doing_sync));
        dispatch(2, uid);
    }


    public void postContact(String phone, List<REQ_Contact> contactList) {
        // Wraps the list in a REQ_SyncContact and serialises it. Unlike syncContact, it does no
        // online check and shows no progress bar before posting.
        REQ_SyncContact syncContact = new REQ_SyncContact();
        syncContact.setData(contactList);
        String jsonData = JsonHelper.toJson(syncContact);
        dispatch(3, phone, jsonData);
    }

    /**
     * Set only by insertAccount. While it is null, prefix results never start a login.
     */
    private String phone;

    public void insertAccount(String phone) {
        this.phone = phone;
        // The phone is kept under user_name until a successful login overwrites it with the
        // account name.
        SharedUtils.getInstance().putStringValue("user_name", phone);
        updatePrefix();
    }

    public void logOut()
    {
        AccountKit.logOut();
        dispatch(9);
    }

    protected void onUpdatePreFixStatus(PreFix preFix) {
        if (phone != null) {
            // A null preFix means some step of the chain failed, and that failure is reported to
            // the view as a login error.
            if (preFix == null) {
                view.onLoginError();
            } else {
                dispatch(5);
            }
        }
    }


    public boolean isPhoneExist(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            view.showShortToast(view.getActivity().getString(R.string.error_try_again));
            return false;
        }
        return true;
    }

    public boolean isOnline() {
        if (!NetworkUtils.isConnected(view.getActivity())) {
            view.showShortToast(view.getActivity().getString(R.string.error_no_internet));
            return false;
        }
        return true;
    }





    private boolean loadAds = false;
}
