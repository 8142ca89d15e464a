/*
 * Handles first-time registration. It collects a full name and an email, validates them for the
 * submit button but not for skip, and posts them with the app language and stored push token. When
 * any response body arrives, the name and email are saved, the user is marked as logged in, and
 * the main screen replaces this one.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.DialogUtils;
import com.pelrovo.hmchealth.utils.GeneralUtils;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.pelrovo.hmchealth.utils.NetworkUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity implements  View.OnClickListener{

    Button submitBtn;
    EditText email,fullName;
    TextView skip;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        submitBtn=findViewById(R.id.submitBtn);
        email = findViewById(R.id.email);
        fullName = findViewById(R.id.fullName);
        skip = findViewById(R.id.skip);

        submitBtn.setOnClickListener(this);
        skip.setOnClickListener(this);

        // Each field's hint is cleared while it has focus and put back when focus leaves, so the
        // hint does not sit beside typed text.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    LoginActivity.this.email.setHint("");
                }else {
                    LoginActivity.this.email.setHint(getString(R.string.email));
                }
            }
        });

        fullName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    LoginActivity.this.fullName.setHint("");
                }else {
                    LoginActivity.this.fullName.setHint(getString(R.string.full_name));
                }
            }
        });

        // Focus is cleared from both fields so that neither starts focused with its hint removed.
        fullName.clearFocus();
        email.clearFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.skip:
                // Skip sends whatever the fields hold without validation, so empty name and email
                // strings can be registered.
                login();
                break;

            case R.id.submitBtn:
                if(isValidate()){
                    login();
                }
                break;
        }
    }

    private void login() {

        final String name = fullName.getText().toString();
        final String emailAddress = email.getText().toString();
        // The language comes from a static field on MainStorageUtils rather than from the "lang"
        // preference used by the other screens.
        String lang = MainStorageUtils.language;
        String fcm = MainStorageUtils.getDataFromDefaultSharedPref(this,"token");

        if (NetworkUtil.isNetworkConnectionAvailable(this)) {
            DialogUtils.setProgressBar(getString(R.string.loading), this);

            Ion.with(this).load("https://content.example/ramadan-web/api/registerUser").setTimeout(Constants.TIMEOUT)
                    .setBodyParameter("name",name)
                    .setBodyParameter("email",emailAddress)
                    .setBodyParameter("language",lang)
                    .setBodyParameter("fcm",fcm)
                    .setBodyParameter("platform","android")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            DialogUtils.dismissDialog();
                            // Success is judged only by a non-null body. The response content is
                            // not inspected, so a server-side rejection is still treated as a
                            // successful login.
                            if (result!= null){
                                MainStorageUtils.addDefaultSharedPreferences(LoginActivity.this,"name",name);
                                MainStorageUtils.addDefaultSharedPreferences(LoginActivity.this,"email",emailAddress);
                                // Storing "1" under "isLoggedIn" is what makes the splash screen
                                // skip this flow on later launches.
                                MainStorageUtils.addDefaultSharedPreferences(LoginActivity.this,"isLoggedIn","1");
                                startMainActivity();
                            } else {
                                Toast.makeText(LoginActivity.this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        }else {
            Toast.makeText(this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the first failing check sets an error. For example, with name "A" and an empty email,
     * only the empty-email error appears. Only the format check trims the email, so the untrimmed
     * text is what gets sent.
     */
    private boolean isValidate(){
        boolean success=false;

        if(fullName.getText().toString().length()==0) {
            fullName.setError(getString(R.string.name_filled_error));
        } else if (email.getText().toString().length() == 0) {
            email.setError(getString(R.string.email_filled_error));
        }  else if (!GeneralUtils.isValidEmail(email.getText().toString().trim())) {
            email.setError(getString(R.string.valid_email_error));
        } else {
            success=true;
        }
        return success;
    }

    private void startMainActivity(){
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
        // finish removes this screen, so Back from the main screen does not return to login.
        finish();
    }
}
