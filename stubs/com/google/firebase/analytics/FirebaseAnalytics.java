// Stand-in for Firebase Analytics (not served on Maven Central): only the members the app calls.
// Nothing is sent anywhere; each logged event is kept in loggedEvents so a test can read it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The events logged so far, in order: name and params. */
    public final List<Pair<String, Bundle>> loggedEvents =
            new CopyOnWriteArrayList<Pair<String, Bundle>>();
    /** The consent given so far, by type. */
    public final Map<ConsentType, ConsentStatus> consent =
            Collections.synchronizedMap(new EnumMap<ConsentType, ConsentStatus>(ConsentType.class));
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Pair<>(name, params));
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_PERSONALIZATION,
        AD_USER_DATA
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {
        }
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SHARE = "share";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }
}
