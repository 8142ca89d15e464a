/*
 * Reads and writes string values in the app's default SharedPreferences through static methods.
 * Each call looks up the preferences again from the given context and stores them in the shared
 * static field before using them.
 */
package com.pelrovo.hmchealth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MainStorageUtils {

    public static String language="";
    static SharedPreferences prefs;
    static MainStorageUtils mainStorageUtil;


     private MainStorageUtils()
     {

     }

    /**
     * Lazily creates the single instance on first call and returns the same object after that.
     */
    public static MainStorageUtils getInstance()
    {
        if(mainStorageUtil ==null)
        {
            mainStorageUtil =new MainStorageUtils();
        }

        return mainStorageUtil;
    }



    /**
     * commit writes to disk synchronously on the calling thread, and its boolean result is
     * ignored.
     */
    public static void addDefaultSharedPreferences(Context context, final String key, final String value){

        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();

    }


    public static String getDataFromDefaultSharedPref(Context context, String key){
        prefs=PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never stored yields Constants.EMPTY.
        return prefs.getString(key,Constants.EMPTY);
    }
}
