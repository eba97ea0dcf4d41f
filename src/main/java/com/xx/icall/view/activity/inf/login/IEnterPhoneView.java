/*
 * View contract for phone-number login, told of login success or error and handed a list of
 * Fragments to display.
 */
package com.xx.icall.view.activity.inf.login;

import com.xx.icall.model.entity.Fragments;
import com.xx.icall.view.activity.inf.BasicView;

import java.util.List;

public interface IEnterPhoneView extends BasicView {
    void onLoginSuccess();

    void onLoginError();

    void onGetListFragmentSuccess(List<Fragments> list);
}
