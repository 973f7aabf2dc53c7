/*
 * Base for background tasks that share one adapter bridge; the background step's string result is
 * passed to finishWithResult, which subclasses may override.
 */
package ads.vast;

import android.os.AsyncTask;

import app.mediation.AdapterBridge;

import com.appodeal.ads.adapters.iab.vast.interstitial.a_2;

public abstract class VastAsyncTask extends AsyncTask {
    public final AdapterBridge bridge;
    public a_2 callback;

    public VastAsyncTask(AdapterBridge adapterBridge0) {
        this.bridge = adapterBridge0;
    }

    public void finishWithResult(String s) {
        a_2 callback0 = this.callback;
        // With no callback set, nothing happens; the result string itself is never handed to the
        // callback.
        if(callback0 != null) {
            callback0.d = null;
            callback0.J();
        }
    }

    @Override  // android.os.AsyncTask
    public void onPostExecute(Object object0) {
        this.finishWithResult(((String)object0));
    }
}
