package com.melviro.local.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over SharedPreferences. Each call opens the file named prefName in private mode,
 * so a read sees only what was written under the same prefName and key.
 */
public class PreferenceHelper {

    public static void clearPreferences(Context context, String prefName) {
        // commit() writes synchronously on the calling thread. Its success flag is discarded, as
        // it is in every put method here.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putBoolean(Context context, String prefName, String key, boolean d) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, d);
        // commit() blocks until the value is written, so a following get on any thread sees it.
        editor.commit();
    }

    public static void putInt(Context context, String prefName, String key, int d) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, d);
        editor.commit();
    }

    public static void putLong(Context context, String prefName, String key, long d) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, d);
        editor.commit();
    }

    public static void putString(Context context, String prefName, String key, String d) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, d);
        editor.commit();
    }

    /**
     * d is returned when the key is absent. The same holds for every get method here.
     */
    public static boolean getBoolean(Context context, String prefName, String key, boolean d) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, d);
    }

    public static int getInt(Context context, String prefName, String key, int d) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, d);
    }

    public static long getLong(Context context, String prefName, String key, long d) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, d);
    }

    public static String getString(Context context, String prefName, String key, String d) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, d);
    }

}
