/*
 * Paint subclass whose behaviour depends on a mode fixed at construction. Mode 0 routes alpha
 * through AlphaUtils.toAlpha and ignores text-locale changes. Any other mode passes both calls
 * straight to Paint.
 */
package graphics.compat;

import colors.AlphaUtils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class CompatPaint extends Paint {
    public final int mode;

    public CompatPaint() {
        super();
        this.mode = 0;
    }

    private final void applyLocales(LocaleList localeList) {
    }

    @Override // android.graphics.Paint
    public void setAlpha(int i) {
        int variant = this.mode;
        if (variant == 0) {
            if (Build.VERSION.SDK_INT < 30) {
                // Below API 30 the converted alpha replaces the top byte of the colour and the RGB
                // bits are kept. For example, colour 0xFF112233 with a converted alpha of 0x80
                // becomes 0x80112233.
                setColor(getColor() & 16777215 | (AlphaUtils.toAlpha(i) << 24));
            } else {
                super.setAlpha(AlphaUtils.toAlpha(i));
            }
        } else {
            super.setAlpha(i);
        }
    }

    @Override // android.graphics.Paint
    public void setTextLocales(LocaleList localeList) {
        switch (this.mode) {
            case 0:
                // Mode 0 drops the request, so the paint keeps its current locales.
                break;
            default:
                super.setTextLocales(localeList);
                break;
        }
    }

    public CompatPaint(int flags, int mode) {
        super(flags);
        this.mode = mode;
    }

    public CompatPaint(PorterDuff.Mode porterDuffMode) {
        // Passes flag 1 (Paint.ANTI_ALIAS_FLAG) to Paint and installs a transfer mode built from
        // the given PorterDuff mode.
        super(1);
        this.mode = 0;
        setXfermode(new PorterDuffXfermode(porterDuffMode));
    }
}
