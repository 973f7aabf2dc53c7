package app.prefs;

import android.content.SharedPreferences;

import app.locale.Language;

/**
 * The app's stored settings: language, first start, rate-dialog answers, theme color and the
 * pseudo user id. AppPreferences2 keeps them in SharedPreferences.
 */
public interface AppPreferences {
    Language getLanguage();

    SharedPreferences getPreferences();

    long getFirstStartDate();

    boolean isDetailsStartRate();

    boolean isOfflineImagesEnabled();

    String getDeviceId();

    AppPrefsState getAppPrefsState();

    void saveThemeColor(int themeColor);

    void saveRateAnswerDate();

    boolean containsLinkIdsClicked(int id);

    void addLinkIdsClicked(int id);
}
