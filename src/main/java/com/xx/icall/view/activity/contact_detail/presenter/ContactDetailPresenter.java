/*
 * Creates a GetRecents for the given phone number and passes the list that its onGetSuccess
 * receives straight to the view's onSetRecent. The presenter keeps no other state.
 */
package com.xx.icall.view.activity.contact_detail.presenter;

import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.contact_detail.view.IContactDetailView;
import com.xx.icall.view.fragment.recent.GetRecents;

import java.util.List;

public class ContactDetailPresenter {

	private IContactDetailView view;
	
	public ContactDetailPresenter(IContactDetailView view) {
		this.view = view;
	}
	
	public void getRecent(String phone){
		new GetRecents(phone) {
			
			@Override
			protected void onGetSuccess(List<Recent> list) {
				view.onSetRecent(list);
			}
		};
	}
}
