/*
 * Actions RecentAdapter forwards for a Recent row, the list it scrolls and searches, and a way to
 * deliver records.
 */
package com.xx.icall.view.fragment.recent;

import android.support.v7.widget.RecyclerView;

import com.xx.icall.view.activity.callphone.model.Recent;

import java.util.List;

public interface IRecentView {
    void onCallFast(Recent recent);

    void onCallFree(Recent recent);

    void onSendSms(String phone);

    RecyclerView getRecyclerview();

    void onSetList(List<Recent> listData);
}
