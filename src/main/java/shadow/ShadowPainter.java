/*
 * Holds the paints and path for drawing a shadow, plus static colour and stop arrays.
 * setShadowColor derives three colours from one base colour at alpha 68, 20 and 0, and gives the
 * first one to startPaint.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorUtils;

public final class ShadowPainter {
    public static final int[] SHADOW_COLORS = new int[3];
    public static final float[] SHADOW_STOPS = {0.0f, 0.5f, 1.0f};
    public static final int[] SHADOW_COLORS_WIDE = new int[4];
    public static final float[] SHADOW_STOPS_WIDE = {0.0f, 0.0f, 0.5f, 1.0f};
    public int startAlpha;
    public int middleAlpha;
    public int endAlpha;
    public final Paint edgePaint;
    public final Paint edgeFillPaint;
    public final Paint clearPaint;
    public final Paint startPaint;
    public final Path shadowPath;

    public ShadowPainter() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.startPaint = new Paint();
        // This call must come after startPaint is created, since setShadowColor writes to it.
        setShadowColor(-16777216);
        this.clearPaint.setColor(0);
        this.edgePaint = new Paint(4);
        this.edgePaint.setStyle(Paint.Style.FILL);
        // Copied after the style is set, so edgeFillPaint also fills.
        this.edgeFillPaint = new Paint(this.edgePaint);
    }

    public final void setShadowColor(int i) {
        this.startAlpha = ColorUtils.withAlpha(i, 68);
        this.middleAlpha = ColorUtils.withAlpha(i, 20);
        this.endAlpha = ColorUtils.withAlpha(i, 0);
        this.startPaint.setColor(this.startAlpha);
    }
}
