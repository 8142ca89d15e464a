package com.pelrovo.hmchealth.activities;

import android.content.Intent;

import com.pelrovo.hmchealth.R;

/** Changes the language as the first run does, then shows the campaign list again in it. */
public class SettingsActivity extends ChooseLanguageActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void openNextScreen() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes whatever sits above an existing MainActivity and starts it afresh, so
        // the list loads again in the new language.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
