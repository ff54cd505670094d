/*
 * Shows the favorites, then every entry of the stored language, as one HTML page in a WebView
 * whose scripts can call the shared SoundUtil instance as "Android". Two view models supply the
 * two lists. Each observer replaces its own list and re-renders the whole page, so every render
 * combines the latest of both lists. onResume pushes the current language preference and asks for
 * favorites again, so the page follows preferences changed elsewhere.
 */
package org.pelbevik.hisnulmuslim;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import org.pelbevik.hisnulmuslim.data.Datum;
import org.pelbevik.hisnulmuslim.util.SoundUtil;
import org.pelbevik.hisnulmuslim.viewmodel.DataViewModel;
import org.pelbevik.hisnulmuslim.viewmodel.FavoriteViewModel;

public class MainActivity extends AppCompatActivity {
    private WebView webView;
    private DataViewModel dataViewModel;
    private FavoriteViewModel favoriteViewModel;
    /**
     * Both lists start empty, so a render triggered by one observer works before the other has
     * delivered anything.
     */
    private List<Datum> favorites = new ArrayList<>();
    private List<Datum> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the interface as window.Android.
        webView.addJavascriptInterface(SoundUtil.getInstance(), "Android");
        setContentView(webView);

        // The factory takes the language read at creation; later changes reach the model only
        // through setLangPrefs in onResume.
        dataViewModel = new ViewModelProvider(this, new DataViewModel.Factory(getApplication(), getLang()))
                .get(DataViewModel.class);
        favoriteViewModel = new ViewModelProvider(this, new FavoriteViewModel.Factory(getApplication()))
                .get(FavoriteViewModel.class);
        dataViewModel.getData().observe(this, data -> {
            entries = data;
            show();
        });
        favoriteViewModel.getData().observe(this, data -> {
            favorites = data;
            show();
        });
    }

    /**
     * Picks up a language or favorites changed while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataViewModel.setLangPrefs(getLang());
        favoriteViewModel.refresh();
    }

    private String getLang() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lang", "en");
    }

    private void show() {
        StringBuilder html = new StringBuilder("<h2>" + getString(R.string.favorites) + "</h2>");
        append(html, favorites).append("<hr>");
        append(html, entries);
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    private static StringBuilder append(StringBuilder html, List<Datum> data) {
        // Title and content are appended as markup, each entry as a heading followed by its
        // content.
        for (Datum datum : data) html.append("<h3>").append(datum.title).append("</h3>").append(datum.content);
        return html;
    }
}
