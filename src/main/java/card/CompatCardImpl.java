/*
 * Keeps a card's ShadowDrawable background and shadow padding in line with its CardView settings.
 * updatePadding first copies the corner radius and the view's compat-padding and corner-overlap
 * flags into the drawable. It then sets the padding from the drawable's radius and shadow size, or
 * to zero when compat padding is off.
 */
package card;

import android.os.Bundle;
import android.util.Log;

import androidx.cardview.widget.CardView;

import cardshape.ShadowDrawable;
import cardshape.ShadowMath;

import injection.ComponentProviderInjector;

public final class CompatCardImpl implements CardInitializer {
    public void updatePadding(ComponentProviderInjector componentProviderInjector, float f) {
        ShadowDrawable shadowDrawable = (ShadowDrawable) componentProviderInjector.cardBackground;
        CardView cardView = (CardView) componentProviderInjector.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // Skipping unchanged values avoids a bounds recalculation and redraw on every call.
        if (f != shadowDrawable.cornerRadius || shadowDrawable.useCompatPadding != useCompatPadding || shadowDrawable.preventCornerOverlap != preventCornerOverlap) {
            shadowDrawable.cornerRadius = f;
            shadowDrawable.useCompatPadding = useCompatPadding;
            shadowDrawable.preventCornerOverlap = preventCornerOverlap;
            shadowDrawable.updateBounds(null);
            shadowDrawable.invalidateSelf();
        }
        if (!((CardView) componentProviderInjector.cardView).getUseCompatPadding()) {
            componentProviderInjector.setShadowPadding(0, 0, 0, 0);
            return;
        }
        ShadowDrawable drawable = (ShadowDrawable) componentProviderInjector.cardBackground;
        float cornerRadius = drawable.cornerRadius;
        float shadowSize = drawable.shadowSize;
        // Padding is rounded up, so a computed 3.2 becomes 4. The horizontal value goes on both
        // left and right, and the vertical one on top and bottom.
        int preventCornerOverlap2 = (int) Math.ceil(ShadowMath.horizontalPadding(cornerRadius, shadowSize, cardView.getPreventCornerOverlap()));
        int paddingVertical = (int) Math.ceil(ShadowMath.verticalPadding(cornerRadius, shadowSize, cardView.getPreventCornerOverlap()));
        componentProviderInjector.setShadowPadding(preventCornerOverlap2, paddingVertical, preventCornerOverlap2, paddingVertical);
    }

    @Override
    public void onInit(Bundle bundle) {
        // Only makes a Log.isLoggable query and discards the answer; the Bundle is not read.
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
