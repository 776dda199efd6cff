/*
 * Keeps one first-launch flag in a private preferences file. isFirstTimeLaunch reads true until
 * setFirstTimeLaunch stores false.
 */
package com.brarono.dan25.tracksplits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

class PrefManager {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
	private static final String PREF_NAME = "split-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    @SuppressLint("CommitPrefEdits")
	PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept for later writes, and the commit is made in setFirstTimeLaunch.
        editor = pref.edit();
    }

    void setFirstTimeLaunch() {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, false);
        // commit writes synchronously, so the flag is saved before the method returns.
        editor.commit();
    }

     boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
