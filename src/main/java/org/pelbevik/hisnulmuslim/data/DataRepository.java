/*
 * Reads one language's entries from a bundled JSON array asset and returns them in a LiveData that
 * already holds the full list. Each call opens and parses the asset again, and nothing is cached.
 */
package org.pelbevik.hisnulmuslim.data;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRepository {
    private final Application application;

    public DataRepository(Application application) {
        this.application = application;
    }

    /**
     * Entries of the language asset: "ar" and "in" have their own, any other language English.
     */
    public LiveData<List<Datum>> getData(String langId) {
        // For example "in" gives suffix "id" and the file json/hisnulmuslim_id.json, while "fr" or
        // null gives the English file.
        String suffix = "ar".equals(langId) ? "ar" : "in".equals(langId) ? "id" : "en";
        List<Datum> datumList = new ArrayList<>();
        try (InputStream inputStream = application.getAssets().open("json/hisnulmuslim_" + suffix + ".json")) {
            JSONArray jsonArray = new JSONArray(IOUtils.toString(new InputStreamReader(inputStream)));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                // Missing keys do not fail: optInt yields 0 and optString an empty string.
                datumList.add(new Datum(entry.optInt("index"), entry.optString("title"),
                        entry.optString("content")));
            }
        } catch (IOException | JSONException e) {
            // After a read or parse error, the entries parsed so far are still returned; this may
            // be an empty list.
            e.printStackTrace();
        }
        // The value is set at construction, so observers get it at once.
        return new MutableLiveData<>(datumList);
    }
}
