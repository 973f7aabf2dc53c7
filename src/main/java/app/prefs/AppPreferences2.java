/*
 * Loads the app's settings from SharedPreferences once, in the constructor, and keeps them in
 * fields and state flows. The constructor increments the start count, rolls the stored version
 * into the previous version when the app version changes, and writes defaults back. Later changes
 * are saved by coroutines launched in scope on ioDispatcher, using the Save*Action classes. Those
 * coroutines read this object's preferences and linkIdsClicked when they run.
 */
package app.prefs;

import kotlinx.coroutines.BuildersKt;

import app.flow.FlowFactory;
import app.flow.JobBoundStateFlow;
import app.flow.MutableStateFlowHolder;

import kotlinx.coroutines.CoroutineStart;

import kotlin.Lazy;

import kotlin.collections.ArraysKt;

import app.locale.Language;

import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.json.GsonParser;

public final class AppPreferences2 implements AppPreferences {
    public static final Set<String> SUPPORTED_LANGUAGES;
    /**
     * Computed once, on first use, from the device locale.
     */
    public static final Lazy DEFAULT_LANGUAGE = kotlin.LazyKt.lazy(AppPreferences2::defaultLanguage);
    public final CoroutineDispatcher ioDispatcher;
    public final JobBoundStateFlow languageState;
    /**
     * Mutable source of languageState; languageState is its read-only view.
     */
    public final MutableStateFlowHolder languageFlow;
    public final MutableStateFlowHolder fontSizeFlow;
    public final JobBoundStateFlow fontSizeState;
    public final SharedPreferences preferences;
    /**
     * Stored start count plus one, as of this construction.
     */
    public final int firstStartCount;
    /**
     * Lazily loads or creates the pseudo user id that getDeviceId returns.
     */
    public final Lazy storeLazy;
    public final CoroutineScope scope;
    /**
     * Ids of clicked links, kept as strings; replaced by the stored set during construction.
     */
    public Set<String> linkIdsClicked;
    public String previousVersion;
    public String currentVersion;
    public long firstStartDate;

    static {
        SUPPORTED_LANGUAGES = ArraysKt.toSet(new String[]{"de", "en", "es", "fr", "it", "pt", "ru"});
    }

    public AppPreferences2(SharedPreferences preferences, CoroutineDispatcher ioDispatcher, CoroutineScope scope) {
        super();
        this.preferences = preferences;
        this.ioDispatcher = ioDispatcher;
        this.scope = scope;
        this.storeLazy = kotlin.LazyKt.lazy(this::loadPseudoUserId);
        // Starts at 15 and is replaced by the stored size further down.
        this.fontSizeFlow = FlowFactory.createMutable(15);
        this.fontSizeState = FlowFactory.readOnly(this.fontSizeFlow);
        this.linkIdsClicked = new HashSet();
        // The current time, kept only when "datefirststart" is absent; in that case a full write
        // follows and saves it.
        this.firstStartDate = Calendar.getInstance().getTimeInMillis();
        // A full write happens if any listed key is absent or the app was updated (see below).
        // "theme" and "images_offline" are not written here, so while they stay absent the full
        // write repeats on every start.
        boolean needsWrite = !preferences.contains("lang")
                || !preferences.contains("fontSize")
                || !preferences.contains("theme")
                || !preferences.contains("datefirststart")
                || !preferences.contains("images_offline")
                || !preferences.contains("currentAppVersion")
                || !preferences.contains("datefirststart");

        preferences.contains("lang");
        this.firstStartDate = preferences.getLong("datefirststart", this.firstStartDate);
        String defaultLang = (String) DEFAULT_LANGUAGE.getValue();
        int storedStartCount = preferences.getInt("firststartcount", 0);
        // E.g. a stored count of 4 gives 5; both write branches below store it.
        this.firstStartCount = storedStartCount + 1;
        String lang = preferences.getString("lang", defaultLang);
        // Guards against a null stored value, so the language is never null.
        if (lang == null) {
            lang = defaultLang;
        }
        this.languageFlow = FlowFactory.createMutable(new Language(lang));
        this.languageState = FlowFactory.readOnly(this.languageFlow);
        // Pushes the stored font size, or 15 when the key is absent, into the font size flow.
        this.fontSizeFlow.updateState(null, preferences.getInt("fontSize", 15));
        // Used when a version key is missing; on a first install it ends up as previousVersion.
        String versionDefault = "1.0.0.1";
        String currentVersion = preferences.getString("currentAppVersion", versionDefault);
        if (currentVersion == null) {
            currentVersion = versionDefault;
        }
        this.currentVersion = currentVersion;
        String previousVersion = preferences.getString("previousAppVersion", versionDefault);
        if (previousVersion != null) {
            versionDefault = previousVersion;
        }
        this.previousVersion = versionDefault;
        // After an update the stored version becomes the previous one.
        if (!currentVersion.equals("3.0.7.321")) {
            this.previousVersion = currentVersion;
            this.currentVersion = "3.0.7.321";
            needsWrite = true;
        }
        // When the key is absent, the default is the JSON of the empty set, so parsing yields an
        // empty set.
        String storedLinkIds = preferences.getString("key_linkidsclicked", new GsonParser().toJson(this.linkIdsClicked));
        // The anonymous TypeToken subclass keeps the generic Set<String> type for parsing.
        Type type = new TypeToken<Set<String>>() {}.getType();
        this.linkIdsClicked = (Set) new GsonParser().fromJson(storedLinkIds, TypeToken.get(type));
        // A full write uses commit, which blocks until the values are stored. Otherwise only the
        // start count is written, with apply, which does not block.
        if (needsWrite) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("lang", lang);
            // The font size from the flow, i.e. the stored value or 15.
            int fontSize = ((Number) fontSizeState.getValue()).intValue();
            editor.putInt("fontSize", fontSize);
            editor.putLong("datefirststart", firstStartDate);
            editor.putString("currentAppVersion", this.currentVersion);
            editor.putString("previousAppVersion", this.previousVersion);
            editor.putInt("firststartcount", firstStartCount);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("firststartcount", firstStartCount);
            editor.apply();
        }
    }

    public final Language getLanguage() {
        // The language currently held by the state flow.
        return (Language) languageState.getValue();
    }

    /** The device language if the app has it, else English. */
    private static String defaultLanguage() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        // E.g. a device language of "fr" gives "fr", and one not in the set gives "en".
        return SUPPORTED_LANGUAGES.contains(deviceLanguage) ? deviceLanguage : "en";
    }

    /** The stored pseudo user id; a new random one is made and stored the first time. */
    private String loadPseudoUserId() {
        String storedId = preferences.getString("pseudo_user_id", null);
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            // The new id is returned at once, while the save runs later on ioDispatcher.
            BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new SavePseudoUserIdAction(this, storedId, null));
        }
        return storedId;
    }

    @Override
    public final SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public final long getFirstStartDate() {
        return firstStartDate;
    }

    @Override
    public final boolean isDetailsStartRate() {
        return preferences.getBoolean("isDetailsStartRate", false);
    }

    @Override
    public final boolean isOfflineImagesEnabled() {
        return preferences.getBoolean("images_offline", false);
    }

    @Override
    public final String getDeviceId() {
        // The first call runs loadPseudoUserId; later calls reuse its result.
        return (String) storeLazy.getValue();
    }

    @Override
    public final AppPrefsState getAppPrefsState() {
        String apiUrl = preferences.getString("api_url", "");
        // An absent or null "api_url" becomes the empty string.
        return new AppPrefsState(apiUrl == null ? "" : apiUrl);
    }

    @Override
    public final void saveThemeColor(int themeColor) {
        // The save happens asynchronously and keeps the first theme color ever stored.
        BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new SaveThemeColorAction(this, themeColor, null));
    }

    @Override
    public final void saveRateAnswerDate() {
        // Stores the time when the coroutine runs, not when this is called.
        BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new SaveRateAnswerDateAction(this, null));
    }

    public final void saveDetailsStartRate() {
        // Sets "isDetailsStartRate" to true asynchronously; isDetailsStartRate reads that key.
        BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new SaveDetailsStartRateAction(this, null));
    }

    /**
     * Whether the cross-promo link with this id was clicked already (so it is not shown again).
     */
    @Override
    public final boolean containsLinkIdsClicked(int id) {
        // Ids are compared as strings, e.g. 42 is looked up as "42".
        return linkIdsClicked.contains(String.valueOf(id));
    }

    /**
     * Marks the cross-promo link as clicked and saves the set under "key_linkidsclicked".
     */
    @Override
    public final void addLinkIdsClicked(int id) {
        linkIdsClicked.add(String.valueOf(id));
        // The set changes in memory right away; the coroutine then serializes the whole set when
        // it runs.
        BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new SaveLinkIdsClickedAction(this, null));
    }
}
