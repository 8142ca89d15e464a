/*
 * Sets up crash reporting and the app-wide default font when the process starts. A default font is
 * installed first, and then changeFont replaces it with one chosen from the stored "lang"
 * preference.
 */
package com.pelrovo.hmchealth;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class HealthApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered before anything else in onCreate, so later start-up
        // failures can be reported.
        Fabric.with(this, new Crashlytics());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/foundry-sterling-book.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
        // The default set just above applies only when the stored language is neither "en" nor
        // "ar", because changeFont installs nothing in that case.
        changeFont();
    }

    public void changeFont(){
        // The language is read from shared preferences on each call, so calling changeFont again
        // after the preference changes picks up the new font for later inflated views.
        String language= MainStorageUtils.getDataFromDefaultSharedPref(getApplicationContext(),"lang");

        if (language.equals("en") ) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/foundry-sterling-book.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
            );
        }else if(language.equals("ar")){
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/ge1.otf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        }
    }
}
