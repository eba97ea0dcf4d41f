/*
 * View contract reporting whether an account update succeeded and delivering the loaded
 * AccountInfo.
 */
package com.xx.icall.view.activity.inf;

import com.xx.icall.model.entity.AccountInfo;

public interface IUpdateAccountView extends BasicView {
    void onUpdateAccountStatus(boolean status);

    void onGetAccountInfoStatus(AccountInfo accountInfo);
}
