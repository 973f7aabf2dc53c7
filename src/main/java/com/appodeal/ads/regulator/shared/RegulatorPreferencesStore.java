/*
 * Keeps consent strings and a consent JSONObject read from SharedPreferences. loadPreferences
 * builds the JSONObject through a PreferencesJsonBuilder that is given this store and the
 * preferences. readString is a static lookup that yields null instead of failing.
 */
package com.appodeal.ads.regulator.shared;

import app.dispatch.ActionDispatcher;

import stdlib.FailureResult;
import stdlib.Lazy2;

import android.content.SharedPreferences;

import com.appodeal.ads.PreferencesJsonBuilder;
import com.appodeal.ads.ext.JsonObjectBuilderKt;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class RegulatorPreferencesStore {
    public final Lazy2 lazyJsonBuilder = d_2.u(new ActionDispatcher(this, 18));
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public String consentVendors;
    public String consentPurposes;
    public String consentData;
    public String consentSignature;
    public JSONObject consentJson;

    public static String readString(RegulatorPreferencesStore regulatorPreferencesStore, SharedPreferences sharedPreferences, String str) {
        // Null covers both a missing key and any exception, such as the ClassCastException
        // getString raises when the stored value is not a String.
        try {
            if (sharedPreferences.contains(str)) {
                return sharedPreferences.getString(str, null);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public final void loadPreferences(SharedPreferences sharedPreferences) {
        Object result;
        try {
            result = JsonObjectBuilderKt.jsonObject(new PreferencesJsonBuilder(this, sharedPreferences));
        } catch (Throwable e) {
            result = e_2.l(e);
        }
        // consentJson becomes null whenever the result is a FailureResult, which replaces any
        // earlier value; any other result is cast to JSONObject.
        this.consentJson = (JSONObject) (result instanceof FailureResult ? null : result);
    }
}
