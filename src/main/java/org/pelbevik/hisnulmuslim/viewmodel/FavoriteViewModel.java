/*
 * Builds the list of favorited entries from preferences and bundled JSON assets and publishes it
 * as LiveData. getFavorites reads the language and a "favorite" array of positions, loads the
 * asset file for that language, and turns each stored position into a Datum from that file's
 * entry. refresh clears the list and then rebuilds it. The Factory supplies the Application.
 */
package org.pelbevik.hisnulmuslim.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.pelbevik.hisnulmuslim.data.Datum;

public class FavoriteViewModel extends AndroidViewModel {
    private MutableLiveData<List<Datum>> data;

    public FavoriteViewModel(@NonNull Application application) {
        super(application);
        data = new MutableLiveData<>();
    }

    /**
     * Observers first receive an empty list, then the rebuilt one.
     */
    public void refresh() {
        data.setValue(new ArrayList<>());
        getFavorites();
    }

    public LiveData<List<Datum>> getData() {
        if (data == null) {
            data = new MutableLiveData<>();
            getFavorites();
        }
        return data;
    }

    public void getFavorites() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        String lang = preferences.getString("pref_lang", "en");
        JSONArray favoritesJson = new JSONArray();
        // Defaults to "[]", so a missing value yields an empty list; an unparseable value is
        // logged and also leaves the array empty.
        String favoritesStr = preferences.getString("favorite", favoritesJson.toString());
        try {
            favoritesJson = new JSONArray(favoritesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray;
        // Only "ar" and "in" pick their own files; any other language, including the default "en",
        // uses the English asset.
        if(lang != null && lang.equals("ar"))
            jsonArray = parseJSONData("hisnulmuslim_ar.json");
        else if(lang != null && lang.equals("in"))
            jsonArray = parseJSONData("hisnulmuslim_id.json");
        else
            jsonArray = parseJSONData("hisnulmuslim_en.json");

        List<Datum> datumList = new ArrayList<>();
        for(int i = 0; i < favoritesJson.length(); i++) {
            // Each stored number is a position in the asset array, not an id: favorites [0,3] take
            // the first and fourth objects, and their "index" fields become the ids.
            int index = favoritesJson.optInt(i);
            int id = jsonArray.optJSONObject(index).optInt("index");
            String title = jsonArray.optJSONObject(index).optString("title");
            String content = jsonArray.optJSONObject(index).optString("content");
            datumList.add(new Datum(id, title, content));
        }

        data.setValue(datumList);
    }

    public JSONArray parseJSONData(String fileName) {
        // Files are read from assets/json and the stream closes automatically; null is returned if
        // reading or parsing fails.
        try (InputStream inputStream = getApplication().getAssets().open("json/" + fileName)) {
            String rawJson = IOUtils.toString(new InputStreamReader(inputStream));
            return new JSONArray(rawJson);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull private final Application application;

        public Factory(@NonNull Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FavoriteViewModel(application);
        }
    }
}
