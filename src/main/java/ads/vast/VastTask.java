/*
 * Serializes a JSON object off the main thread and, once done, sends it into the web views of
 * chosen registry sessions through a setNativeViewHierarchy bridge call. The kind field picks one
 * of two paths in both doInBackground and finishWithResult. A session is updated only if its id is
 * in the task's id set and its handle timestamp is not later than the task's timestamp. After any
 * send, the base callback is notified.
 */
package ads.vast;

import android.text.TextUtils;

import app.mediation.AdapterBridge;

import j$.util.DesugarCollections;

import java.util.HashSet;

import jsbridge.SdkBridge;
import jsbridge.SdkRegistry;

import json.JsonUtils;

import org.json.JSONObject;

import session.BridgeItem;

import ad.webview.WebViewHandle;

/**
 * Kind 0 always sends the JSON; other kinds send it only when it differs from the JSON last stored in the bridge.
 */
public final class VastTask extends VastAsyncTask {
    /**
     * Copied in the constructor, so later changes to the caller's set do not affect this task.
     */
    public final HashSet sessionIds;
    public final JSONObject jsonObject;
    /**
     * Handles whose timestamp is greater than this are left alone, so an older task cannot
     * overwrite data sent by a newer one.
     */
    public final long timestamp;
    /**
     * 0 selects the send-once path; any other value selects the compare-and-send path.
     */
    public final int kind;

    public VastTask(AdapterBridge adapterBridge0, HashSet hashSet0, JSONObject jSONObject0, long v, int v1) {
        super(adapterBridge0);
        this.kind = v1;
        this.sessionIds = new HashSet(hashSet0);
        this.jsonObject = jSONObject0;
        this.timestamp = v;
    }

    @Override  // ads.vast.VastAsyncTask
    public final void finishWithResult(String s) {
        SdkBridge sdkBridge0 = SdkBridge.INSTANCE;
        HashSet hashSet0 = this.sessionIds;
        long v = this.timestamp;
        switch(this.kind) {
            case 0: {
                SdkRegistry sdkRegistry0 = SdkRegistry.instance;
                if(sdkRegistry0 != null) {
                    for(Object object1: DesugarCollections.unmodifiableCollection(sdkRegistry0.sessions)) {
                        BridgeItem bridgeItem1 = (BridgeItem)object1;
                        if(hashSet0.contains(bridgeItem1.id)) {
                            WebViewHandle webViewHandle1 = bridgeItem1.handle;
                            // Example: a handle stamped 100 is updated by a task stamped 100 or
                            // 120, not by one stamped 90; once state is 3, later kind-0 tasks skip
                            // it.
                            if(v >= webViewHandle1.timestamp && webViewHandle1.state != 3) {
                                webViewHandle1.state = 3;
                                sdkBridge0.callMethod(webViewHandle1.getWebView(), "setNativeViewHierarchy", s, ((String)webViewHandle1.id));
                            }
                        }
                    }
                }
                // The callback is notified even when there is no registry or no session matched.
                super.finishWithResult(s);
                return;
            }
            default: {
                // Null means doInBackground found the JSON unchanged, so nothing is sent.
                if(!TextUtils.isEmpty(s)) {
                    SdkRegistry sdkRegistry1 = SdkRegistry.instance;
                    if(sdkRegistry1 != null) {
                        for(Object object0: DesugarCollections.unmodifiableCollection(sdkRegistry1.sessions)) {
                            BridgeItem bridgeItem0 = (BridgeItem)object0;
                            if(hashSet0.contains(bridgeItem0.id)) {
                                WebViewHandle webViewHandle0 = bridgeItem0.handle;
                                if(v >= webViewHandle0.timestamp) {
                                    // Unlike kind 0, there is no state check: every matching
                                    // handle is set to state 2 and gets the send again.
                                    webViewHandle0.state = 2;
                                    sdkBridge0.callMethod(webViewHandle0.getWebView(), "setNativeViewHierarchy", s, ((String)webViewHandle0.id));
                                }
                            }
                        }
                    }
                }
                super.finishWithResult(s);
                return;
            }
        }
    }

    @Override  // android.os.AsyncTask
    public final Object doInBackground(Object[] arr_object) {
        switch(this.kind) {
            case 0: {
                return this.jsonObject.toString();
            }
            default: {
                AdapterBridge adapterBridge0 = this.bridge;
                Object object0 = adapterBridge0.target;
                JSONObject jSONObject1 = this.jsonObject;
                // Equal to the JSON last stored in the bridge means no change; null is returned so
                // finishWithResult sends nothing.
                if(JsonUtils.isEqual(jSONObject1, ((JSONObject)object0))) {
                    return null;
                }
                // Stored before returning so the next task compares against this JSON;
                // ClearCacheTask resets it to null.
                adapterBridge0.target = jSONObject1;
                return jSONObject1.toString();
            }
        }
    }

    @Override  // ads.vast.VastAsyncTask
    public final void onPostExecute(Object object0) {
        // Both kinds pass the string result straight to the overridden finishWithResult.
        switch(this.kind) {
            case 0: {
                this.finishWithResult(((String)object0));
                return;
            }
            default: {
                this.finishWithResult(((String)object0));
                return;
            }
        }
    }
}
