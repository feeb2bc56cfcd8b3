package com.telmera.antirecall.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telmera.antirecall.app.App;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's preferences; each key is the text of a string resource.
 */
public final class Pref {
    private Pref() {
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.appContext);
    }

    public static int getInt(int keyRes, int def) {
        return preferences().getInt(App.appContext.getString(keyRes), def);
    }

    public static ArrayList<String> getArrayList(int keyRes) {
        return new ArrayList<>(preferences().getStringSet(App.appContext.getString(keyRes), Collections.emptySet()));
    }
}
