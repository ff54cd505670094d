/*
 * Robolectric tests drive MainActivity and both view models against the real assets and default
 * shared preferences. They check the rendered page, language switching, favorite positions, sound
 * playback through the JavaScript interface, and theme night mode. Preferences are written with
 * commit so values are stored before the activity or model reads them. The shadowed WebView
 * records the last HTML loaded, so pages are read back without rendering.
 */
package org.pelbevik.hisnulmuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbevik.hisnulmuslim.data.Datum;
import org.pelbevik.hisnulmuslim.util.SoundUtil;
import org.pelbevik.hisnulmuslim.util.ThemeHelper;
import org.pelbevik.hisnulmuslim.viewmodel.DataViewModel;
import org.pelbevik.hisnulmuslim.viewmodel.FavoriteViewModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setContentView put the WebView as the only child of the content frame.
     */
    private static WebView webView(ActivityController<MainActivity> controller) {
        return (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String page(ActivityController<MainActivity> controller) {
        // This is the HTML of the most recent show() call.
        return shadowOf(webView(controller)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void startShowsFavoritesThenEntriesOfStoredLanguage() {
        // "in" selects the Indonesian asset; "[1]" stores one favorite, the entry at zero-based
        // position 1.
        prefs.edit().putString("pref_lang", "in").putString("favorite", "[1]").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric ran App.onCreate when it created the application, so get() returns that
        // instance.
        assertSame(App.get(), app);
        // (?s) lets .* span newlines; the favorite's title must appear before the <hr> and a later
        // entry after it.
        assertTrue(page(controller).matches("(?s).*Favorites.*Sebelum tidur.*<hr>.*Saat bangun.*"));
        assertSame(SoundUtil.getInstance(), shadowOf(webView(controller)).getJavascriptInterface("Android"));

        prefs.edit().putString("pref_lang", "ar").commit();
        // Pausing and resuming runs onResume, which pushes the new "ar" language to the model.
        controller.pause().resume();
        assertTrue(page(controller).contains("عند الاستيقاظ"));
    }

    @Test
    public void entriesFollowLanguage() {
        DataViewModel model = new DataViewModel.Factory(app, "ar").create(DataViewModel.class);
        LiveData<List<Datum>> data = model.getData();
        // Keeps the LiveData observed while its value is read synchronously after each change.
        data.observeForever(entries -> { });
        assertEquals("قبل النوم", data.getValue().get(1).title);
        model.setLangPrefs("in");
        assertEquals("Sebelum tidur", data.getValue().get(1).title);
        // "fr" has no asset of its own, so the English entries are used, and the third entry
        // carries index 3.
        model.setLangPrefs("fr");
        assertEquals(3, data.getValue().get(2).id);
    }

    @Test
    public void favoritesFollowStoredPositions() {
        prefs.edit().putString("pref_lang", "ar").putString("favorite", "[1,0]").commit();
        FavoriteViewModel model = new FavoriteViewModel.Factory(app).create(FavoriteViewModel.class);
        List<List<Datum>> posted = new ArrayList<>();
        // posted records every emitted list in order.
        model.getData().observeForever(posted::add);
        model.refresh();
        // The first list is empty; the one after refresh follows the stored order, position 1 (id
        // 2) and then position 0.
        assertEquals(0, posted.get(0).size());
        assertEquals(2, posted.get(1).get(0).id);
        assertEquals("عند الاستيقاظ", posted.get(1).get(1).title);

        // Unparsable JSON gives an empty favorites list rather than an exception.
        prefs.edit().putString("favorite", "[0").commit();
        model.refresh();
        assertEquals(0, model.getData().getValue().size());
    }

    @Test
    public void soundButtonsPlayPauseResumeAndSwitch() {
        // Every source reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are collected in creation order, so players.get(n) is the nth player created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SoundUtil sound = (SoundUtil) shadowOf(webView(Robolectric.buildActivity(MainActivity.class).setup()))
                .getJavascriptInterface("Android");

        // "2_1" maps to sound201; clicking the same id again toggles pause and resume.
        sound.onClick("2_1");
        assertEquals(R.raw.sound201, players.get(0).getSourceResId());
        sound.onClick("2_1");
        assertEquals(PAUSED, players.get(0).getState());
        sound.onClick("2_1");
        assertEquals(STARTED, players.get(0).getState());
        // "2-2" is accepted like "2_1", ends the current player, and starts sound202 in a new one.
        sound.onClick("2-2");
        assertEquals(END, players.get(0).getState());
        assertEquals(R.raw.sound202, players.get(1).getSourceResId());
        assertEquals(STARTED, players.get(1).getState());
        players.get(1).invokeCompletionListener();
        assertEquals(END, players.get(1).getState());
        // Once a player has completed, clicking its id again creates a new player.
        sound.onClick("2-2");
        assertEquals(STARTED, players.get(2).getState());
        players.get(2).invokeCompletionListener();
        // The first click on "1" creates player 3 and the second clicks it again; switching to
        // "2_1" then ends it.
        sound.onClick("1");
        sound.onClick("1");
        sound.onClick("2_1");
        assertEquals(END, players.get(3).getState());
    }

    private boolean startsNight(String theme) {
        prefs.edit().putString("pref_theme", theme).commit();
        // Rerunning App.onCreate applies the theme just stored.
        App.get().onCreate();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With no stored language the English page is shown.
        assertTrue(page(controller).contains("On waking"));
        // The night bit of uiMode reflects the default night mode set by the theme.
        return (controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void storedThemeSetsNightMode() {
        assertTrue(startsNight(ThemeHelper.DARK_MODE));
        assertFalse(startsNight(ThemeHelper.LIGHT_MODE));
        // "system" maps to follow-system mode.
        ThemeHelper.applyTheme("system");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
