/*
 * Reads and writes string settings in one private preferences file, looked up through whichever
 * Context is passed.
 */
package com.download.storystatus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's own SharedPreferences file.
 */
public class MySharedPref {
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    public String getData(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void saveData(Context context, String key, String value) {
        // apply writes to disk in the background, but a later getData already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
