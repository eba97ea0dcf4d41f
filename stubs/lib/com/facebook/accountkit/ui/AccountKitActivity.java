// Stand-in for Facebook AccountKit's sign-in screen: not the real library. It asks for a phone
// number; Confirm with a number signs it in and returns RESULT_OK, Back returns a cancelled result.
// The UI is built in code, so it needs no resources.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    /** View ids of the phone field and the Confirm button, for findViewById. */
    public static final int PHONE_INPUT_ID = 1;
    public static final int CONFIRM_BUTTON_ID = 2;
    private static final String RESULT_EXTRA = "account_kit_log_in_result";

    public enum ResponseType {
        TOKEN
    }

    private EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneInput = new EditText(this);
        phoneInput.setId(PHONE_INPUT_ID);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        AccountKitConfiguration configuration =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        String country = configuration != null ? configuration.getDefaultCountryCode() : null;
        phoneInput.setHint(country != null ? "Phone number (" + country + ")" : "Phone number");
        layout.addView(phoneInput);
        Button confirm = new Button(this);
        confirm.setId(CONFIRM_BUTTON_ID);
        confirm.setText("Confirm");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void confirm() {
        String number = phoneInput.getText().toString().trim();
        if (number.isEmpty()) {
            phoneInput.setError("Enter a phone number");
            return;
        }
        AccountKit.logIn(number);
        finishWith(RESULT_OK, false);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, true);
    }

    private void finishWith(int resultCode, boolean cancelled) {
        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA, new AccountKitLoginResult(cancelled));
        setResult(resultCode, data);
        finish();
    }
}
