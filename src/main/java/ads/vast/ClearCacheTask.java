/*
 * Background task that clears the JSON stored in the shared bridge, so the next compare-and-send
 * task treats any JSON as changed.
 */
package ads.vast;

import app.mediation.AdapterBridge;

public final class ClearCacheTask extends VastAsyncTask {
    @Override  // android.os.AsyncTask
    public final Object doInBackground(Object[] arr_object) {
        // Returns null, so the base finishWithResult only notifies the callback.
        this.bridge.target = null;
        return null;
    }

    public ClearCacheTask(AdapterBridge adapterBridge0) {
        super(adapterBridge0);
    }
}
