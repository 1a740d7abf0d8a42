/*
 * Wraps the default shared preferences in typed get and put overloads keyed by setting name. Every
 * put commits at once, so a value written by one screen is there for the next reader, including a
 * freshly started service or receiver.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one settings store (the default shared preferences); every screen, the service and
 * the receivers read and write their settings through it.
 */
public final class ActivityHelper {
  final SharedPreferences prefs;

  public ActivityHelper(Context paramContext) {
    this.prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
  }

  /**
   * Each getter returns the default when the key is absent; a key stored under another type makes
   * the platform getter throw.
   */
  public final String get(String key, String defaultValue) {
    return this.prefs.getString(key, defaultValue);
  }

  public final int get(String paramString, int paramInt) {
    return this.prefs.getInt(paramString, paramInt);
  }

  public final boolean get(String paramString, boolean paramBoolean) {
    return this.prefs.getBoolean(paramString, paramBoolean);
  }

  /**
   * commit writes synchronously before returning; its success result is not checked.
   */
  public final void put(String key, String value) {
    this.prefs.edit().putString(key, value).commit();
  }

  public final void put(String paramString, int paramInt) {
    this.prefs.edit().putInt(paramString, paramInt).commit();
  }

  public final void put(String paramString, boolean paramBoolean) {
    this.prefs.edit().putBoolean(paramString, paramBoolean).commit();
  }
}
