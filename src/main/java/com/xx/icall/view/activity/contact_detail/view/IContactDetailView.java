/*
 * View contract for a contact detail screen that, on top of BasicView, receives a list of Recent
 * entries.
 */
package com.xx.icall.view.activity.contact_detail.view;

import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.inf.BasicView;

import java.util.List;

public interface IContactDetailView extends BasicView{

	public void onSetRecent(List<Recent> recents);
}
