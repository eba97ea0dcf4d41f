// Stand-in for Facebook AccountKit's AccountKitCallback: not the real library.
package com.facebook.accountkit;

public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
