/*
 * Static one-line wrappers around platform APIs with fixed arguments. They build a crypto pattern
 * with 0 encrypted and 0 skipped blocks, read the default FORMAT-category locale, take index 0 of
 * a LocaleList, and set a toolbar's title start margin to 0.
 */
package app.article;

import android.media.MediaCodec;
import android.os.LocaleList;
import android.widget.Toolbar;

import java.util.Locale;

public abstract class CompatUtils {
    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static Locale firstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    public static void setToolbarTitleMarginStart(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }
}
