/*
 * Exposes a Detail built from a Bundle as LiveData, loading it at most once per view model.
 * loadDetail creates the LiveData on its first call, AppExecutors runs postDetail to build and
 * post the value, and any failure is logged, leaving observers without a value.
 */
package com.sylerel.medical.app.ui.detailscreen;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.logging.crash.CrashLogger;
import com.sylerel.medical.app.executor.AppExecutors;
import com.sylerel.medical.app.data.models.Detail;

public class DetailViewModel extends AndroidViewModel {

    /**
     * Null until loadDetail is first called, so it must be called before observing.
     */
    public LiveData<Detail> detail;

    public DetailViewModel(@NonNull Application application) {
        super(application);
    }

    public final void loadDetail(final Bundle bundle) {
        // Later calls keep the first LiveData and ignore their new bundle.
        if (detail != null) {
            return;
        }
        detail = createDetailLiveData(bundle);
    }

    private LiveData<Detail> createDetailLiveData(Bundle bundle) {
        final MutableLiveData<Detail> detailLiveData = new MutableLiveData<>();
        // Load the detail off the calling thread and post the result
        AppExecutors.execute(() ->
                postDetail(bundle, detailLiveData));
        return detailLiveData;
    }

    private void postDetail(Bundle bundle, MutableLiveData<Detail> detailLiveData) {
        try {
            // postValue lets this run off the main thread.
            detailLiveData.postValue(new Detail(getApplication().getBaseContext(), bundle));
        } catch (Exception e) {
            // Nothing is posted on failure, so the LiveData stays empty.
            CrashLogger.log(e, "Failed to load data from db");
        }
    }
}
