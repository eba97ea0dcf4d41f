package com.xx.icall.presenter.login;

import android.app.Activity;

import com.xx.icall.R;
import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.model.entity.SlideImage;
import com.xx.icall.model.resp.RESP_InsertAccount;
import com.xx.icall.model.server.InsertAccount;
import com.xx.icall.presenter.BasicPresenter;
import com.xx.icall.view.activity.inf.login.IEnterPhoneView;
import com.xx.icall.view.fragment.ImageFragment;
import com.xx.sdk.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screens' presenter: the slide pages, and the login that runs the prefix chain, then the
 * account fetch and its local save, as HomePresenter.insertAccount does.
 */
public class EnterPhonePresenter extends BasicPresenter {
    private IEnterPhoneView view;
    private String phone;

    public EnterPhonePresenter(IEnterPhoneView view) {
        this.view = view;
    }

    public void getListFragment() {
        Activity activity = view.getActivity();
        int[] images = {R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3};
        String[] titles = activity.getResources().getStringArray(R.array.slide_title);
        String[] contents = activity.getResources().getStringArray(R.array.slide_content);
        List<Fragments> list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // Only the first page uses the type 0 layout.
            SlideImage slideImage = new SlideImage(images[i], titles[i], contents[i]);
            list.add(new Fragments(titles[i], ImageFragment.newInstance(slideImage, i == 0 ? 0 : 1)));
        }
        view.onGetListFragmentSuccess(list);
    }

    public void insertAccount(String phone) {
        this.phone = phone;
        // The phone is stored as user_name until the account fetch saves the real name.
        SharedUtils.getInstance().putStringValue("user_name", phone);
        updatePrefix();
    }

    @Override
    protected void onUpdatePreFixStatus(PreFix preFix) {
        if (phone == null) {
            return;
        }
        if (preFix == null) {
            view.onLoginError();
            return;
        }
        new InsertAccount(phone) {
            @Override
            protected void onGetSuccess(RESP_InsertAccount respInsertAccount) {
                saveAccount(new AccountInfo(respInsertAccount.getAccountInfo()));
            }

            @Override
            protected void onGetError(Error error) {
                view.onLoginError();
            }
        };
    }

    private void saveAccount(final AccountInfo accountInfo) {
        accountInfo.setMsisdn(accountInfo.getMsisdn().replaceAll(" ", ""));
        accountInfo.setMobi(false);
        for (String check : view.getActivity().getResources().getStringArray(R.array.mobifone)) {
            if (accountInfo.getMsisdn().startsWith(check)) {
                accountInfo.setMobi(true);
            }
        }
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
    }
}
