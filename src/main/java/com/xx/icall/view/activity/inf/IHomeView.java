/*
 * View contract for the home screen. It receives clicked contacts, the fragments and tabs to show,
 * login, logout and contact-sync results, and contact data as a JSON string.
 */
package com.xx.icall.view.activity.inf;

import com.xx.icall.model.entity.Contact;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.model.entity.Tab;

import java.util.List;

public interface IHomeView extends BasicView {

    void onItemClick(Contact contact);

    void onGetTabsSuccess(List<Fragments> fragments, List<Tab> tabs);

    void onLoginSuccess();

    void onLoginError();

    void onLogOutStatus(boolean status);

    void onSyncContactStatus(boolean status);

    void onSaveContact(String json);
}
