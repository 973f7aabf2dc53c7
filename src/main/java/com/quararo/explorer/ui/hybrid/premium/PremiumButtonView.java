/*
 * Wraps a card layout holding a badge text and an icon, added as this frame's single child, and
 * can pulse the card. The three-argument constructor inflates the layout without attaching it,
 * adds the card, and then binds the badge and icon, stopping with the missing view's resource name
 * if either is absent. startPulseAnimation scales the card up and passes a PulseEnd action that
 * runs when the scale-up finishes. The subscription field is public and is not read here.
 */
package com.quararo.explorer.ui.hybrid.premium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import app.R;

import unnamed.ViewBindings;
import unnamed.PremiumButtonBinding;
import unnamed.CastChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Disposable;
import unnamed.PulseEnd;

public final class PremiumButtonView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public final PremiumButtonBinding binding;
    public Disposable subscription;

    public PremiumButtonView(Context context) {
        // Mask 6 makes the five-argument constructor use null attributes and style 0.
        this(context, null, 0, 6, null);
    }

    public PremiumButtonView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PremiumButtonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with attach set to false and then calling addView makes inflate the layout's
        // own root, the card, so lookups start from it rather than from this.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_hybrid_home_premium_button, this, false);
        addView(inflate);
        int missingId = R.id.badgeText;
        TextView badgeText = (TextView) ViewBindings.findChildView(inflate, R.id.badgeText);
        if (badgeText != null) {
            // The layout root must itself be a MaterialCardView, because it is cast directly.
            MaterialCardView card = (MaterialCardView) inflate;
            missingId = R.id.iconImage;
            ShapeableImageView iconImage = (ShapeableImageView) ViewBindings.findChildView(inflate, R.id.iconImage);
            if (iconImage != null) {
                PremiumButtonBinding binding = new PremiumButtonBinding(badgeText, card, iconImage);
                this.binding = binding;
                return;
            }
        }
        // missingId names whichever of the two lookups failed first.
        CastChecks.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        throw null;
    }

    public PremiumButtonView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; the last
        // argument is not read.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void startPulseAnimation() {
        MaterialCardView materialCardView = (MaterialCardView) this.binding.card;
        // A pulse starts only when the card has no Animation attached; it scales both axes from
        // their current values to 1.1 over 800 ms.
        if (materialCardView.getAnimation() == null) {
            MaterialCardView card = (MaterialCardView) this.binding.card;
            ViewPropertyAnimator scaleY = card.animate().scaleX(1.1f).scaleY(1.1f);
            scaleY.setDuration(800L);
            // The end action receives this view and runs once the scale-up has finished.
            scaleY.withEndAction(new PulseEnd(this));
            scaleY.start();
        }
    }
}
