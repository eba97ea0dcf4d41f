// Stand-in for Facebook AccountKit's LoginType: not the real library.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
