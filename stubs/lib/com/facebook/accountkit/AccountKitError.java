// Stand-in for Facebook AccountKit's AccountKitError: not the real library.
package com.facebook.accountkit;

public final class AccountKitError {
    private final String message;

    AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
