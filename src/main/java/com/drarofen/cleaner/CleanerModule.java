/*
 * Gives JavaScript a call, deleteOldAndroidNativeStorage, that clears the app's default shared
 * preferences and then deletes the wellnessdiary.db SQLite database. No promise or callback is
 * taken, so the caller gets no result.
 */
package com.drarofen.cleaner;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CleanerModule extends ReactContextBaseJavaModule {
    public CleanerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "cleaner";
    }

    @ReactMethod
    public void deleteOldAndroidNativeStorage(){
        deleteSharedPreferences();
        deleteSQLiteDb();
    }

    private void deleteSharedPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getReactApplicationContext());
        // clear removes every key in the default preferences file, and apply writes the change
        // asynchronously.
        prefs.edit().clear().apply();
    }

    private void deleteSQLiteDb() {
        // A database that does not exist is not an error here, because the boolean result is
        // discarded.
        this.getReactApplicationContext().deleteDatabase("wellnessdiary.db");
    }
}
