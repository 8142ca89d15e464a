/*
 * Lets the user pick English or Arabic. A tap saves the language code to default shared
 * preferences, mirrors it in MainStorageUtils.language, asks the application to switch its font,
 * and then calls openNextScreen. getLayout and openNextScreen are the hooks a subclass overrides
 * to reuse the same flow with another layout and destination.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelrovo.hmchealth.HealthApp;
import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChooseLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context here, before onCreate inflates the layout, so
        // that inflated text views get the configured font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        findViewById(R.id.english).setOnClickListener(this);
        findViewById(R.id.arabic).setOnClickListener(this);
    }

    protected int getLayout() {
        return R.layout.activity_choose_language;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the arabic button maps to "en".
        String language = v.getId() == R.id.arabic ? "ar" : "en";
        MainStorageUtils.addDefaultSharedPreferences(this, Constants.LANGUAGE, language);
        MainStorageUtils.language = language;
        ((HealthApp) getApplication()).changeFont();
        openNextScreen();
    }

    /** First run: sign-up comes next. */
    protected void openNextScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
