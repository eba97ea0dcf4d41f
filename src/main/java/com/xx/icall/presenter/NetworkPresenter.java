/*
 * Keeps a reference to the network-tab view and a boolean flag that setView overwrites. Its
 * dispatch switch has one case, and that case takes no action.
 */
package com.xx.icall.presenter;

import com.xx.icall.view.fragment.network.INetworkView;

public class NetworkPresenter {
    private INetworkView view;

    public NetworkPresenter(INetworkView view) {
        this.view = view;
    }

    private boolean isView = true;

    private void dispatch(Object... param) {
        int idDispatch = (int) param[0];
        switch (idDispatch) {
            case 1:
                break;

        }
    }

    public void setView(boolean value) {
        this.isView = value;
    }
}
