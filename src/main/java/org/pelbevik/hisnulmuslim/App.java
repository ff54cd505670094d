/*
 * Keeps a process-wide reference to the application and applies the stored theme preference before
 * any activity is created.
 */
package org.pelbevik.hisnulmuslim;

import android.app.Application;
import android.preference.PreferenceManager;

import org.pelbevik.hisnulmuslim.util.ThemeHelper;

public class App extends Application {
    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThemeHelper.applyTheme(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_theme", ThemeHelper.DEFAULT_MODE));
    }
}
