// Stand-in for Facebook AccountKit (a sign-in service): not the real library. The signed-in number
// is kept in a static field for the life of the process.
package com.facebook.accountkit;

public final class AccountKit {
    private static String currentPhoneNumber;

    private AccountKit() {
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        String number = currentPhoneNumber;
        if (number != null) {
            callback.onSuccess(new Account(new PhoneNumber(number)));
        } else {
            callback.onError(new AccountKitError("No account is signed in"));
        }
    }

    public static void logOut() {
        currentPhoneNumber = null;
    }

    /** Called by the stand-in's AccountKitActivity when a number is confirmed. */
    public static void logIn(String phoneNumber) {
        currentPhoneNumber = phoneNumber;
    }
}
