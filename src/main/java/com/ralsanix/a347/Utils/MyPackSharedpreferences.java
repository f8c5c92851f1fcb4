package com.ralsanix.a347.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, such as the stored language.
 */
public class MyPackSharedpreferences {
    private static final String NAME = "a347_settings";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, 0 when unset
     */
    public static int getIntPreferences(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void putIntPreferences(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
