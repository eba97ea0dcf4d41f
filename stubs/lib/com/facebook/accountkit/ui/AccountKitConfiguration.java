// Stand-in for Facebook AccountKit's AccountKitConfiguration: not the real library. Serializable so
// that it can travel in an Intent extra. The stand-in offers phone sign-in only, so it keeps just
// the default country code.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public final class AccountKitConfiguration implements Serializable {
    private final String defaultCountryCode;

    private AccountKitConfiguration(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public static class AccountKitConfigurationBuilder {
        private String defaultCountryCode;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountryCode) {
            this.defaultCountryCode = defaultCountryCode;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(defaultCountryCode);
        }
    }
}
