/*
 * Shows a splash layout for three seconds, then opens the main screen when the stored "isLoggedIn"
 * flag is "1", or the language chooser otherwise.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

public class SplashActivity extends AppCompatActivity {

    String isLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The flag is read once, before the delay, so a change made during those three seconds is
        // not seen.
        isLoggedIn = MainStorageUtils.getDataFromDefaultSharedPref(this,"isLoggedIn");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the user has already left during the delay, no next screen is started.
                if (isFinishing()) {
                    return;
                }
                if(isLoggedIn.equals("1")){
                    Intent i= new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(i);
                }else {
                    Intent i = new Intent( SplashActivity.this, ChooseLanguageActivity.class );
                    startActivity( i );
                }
                // finish drops the splash screen, so Back from the next screen does not return to
                // it.
                finish();
            }
        },3000);
    }
}
