/*
 * Stores and reads strings and booleans in one private SharedPreferences file named "pay_default".
 * Each constructor resolves a Context, and init opens the file and keeps a single editor that
 * every put reuses.
 */
package com.fentenix.openid.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.openid.channel.MainSdk;

public final class AccountStorage {

    private Context context;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Takes the application context from the MainSdk singleton, so that singleton must already
     * hold a context.
     */
    public AccountStorage() {
    	init(MainSdk.getInstance().getAppContext());
    }

    public AccountStorage(final Context context) {
    	init(context);
    }

    private void init(Context context){
    	 this.context = context;
         prefs = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
         editor = prefs.edit();
    }
    /**
     * commit writes synchronously, so the value is on disk when the call returns.
     */
    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns false both when the key is absent and when it holds a non-boolean value, because the
     * ClassCastException is caught.
     */
    public final boolean getBoolean(String key) {
        boolean res = false;

        try {
            res = prefs.getBoolean(key, false);
        } catch (ClassCastException exception) {
            exception.printStackTrace();
        }

        return res;
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
