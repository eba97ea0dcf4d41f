// Stand-in for Facebook AccountKit's PhoneNumber: not the real library. toString gives the number.
package com.facebook.accountkit;

public final class PhoneNumber {
    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
