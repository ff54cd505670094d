/*
 * Exposes the repository's Datum list for a language as LiveData that follows language changes.
 * The language is held in a MutableLiveData. Each time it changes, switchMap asks the repository
 * for a new source and stops following the old one, so setLangPrefs is the way to switch content.
 * The Factory passes the Application and the starting language into the constructor.
 */
package org.pelbevik.hisnulmuslim.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import org.pelbevik.hisnulmuslim.data.DataRepository;
import org.pelbevik.hisnulmuslim.data.Datum;

public class DataViewModel extends AndroidViewModel {
    private LiveData<List<Datum>> data;
    private MutableLiveData<String> langPrefs;
    public DataViewModel(@NonNull Application application, String langId) {
        super(application);

        langPrefs = new MutableLiveData<>();

        DataRepository repository = new DataRepository(application);
        data = Transformations.switchMap(langPrefs, repository::getData);

        // This is set after switchMap is wired, so the first language loads as soon as data is
        // observed.
        setLangPrefs(langId);
    }

    public LiveData<List<Datum>> getData() {
        return data;
    }

    public void setLangPrefs(String langId) {
        langPrefs.setValue(langId);
    }

    @SuppressWarnings("unchecked")
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull private final Application application;
        private final String langId;

        public Factory(@NonNull Application application, String langId) {
            this.application = application;
            this.langId = langId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new DataViewModel(application, langId);
        }
    }
}
