/*
 * Inflates the share-button layout into this frame, checks that it contains the icon view, and
 * wraps the inflated card root in a binding held in a final field. Construction fails if the icon
 * is absent, and the public listener is left unset for callers to assign.
 */
package com.quararo.explorer.ui.hybrid.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import app.R;

import unnamed.CastChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Listener;
import unnamed.ShareButtonBinding;
import unnamed.ViewBindings;

public final class ShareButtonView extends FrameLayout {

    // 稳定性标记，恒为 0。
    public static final int STABLE;

    static {
        STABLE = 0;
    }

    public Listener listener;
    public final ShareButtonBinding binding;

    public ShareButtonView(Context context) {
        this(context, null, 0);
    }

    public ShareButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent with attachToRoot false lets the inflater build layout params
        // from the XML, and addView then attaches the content with those params.
        View content = inflater.inflate(R.layout.view_hybrid_home_share_button, this, false);
        addView(content);
        // The layout root must be a MaterialCardView, or this cast throws.
        MaterialCardView root = (MaterialCardView) content;
        // 布局中必须包含图标视图。
        if ((ShapeableImageView) ViewBindings.findChildViewById(content, R.id.iconImage) == null) {
            // 该方法总会抛出异常。
            CastChecks.throwNullPointer("Missing required view with ID: ".concat(content.getResources().getResourceName(R.id.iconImage)));
            // Ends the branch so that binding is never assigned on the failing path.
            throw null;
        }
        binding = new ShareButtonBinding(root);
    }

    // 默认参数桥接：位 2 清空 attrs，位 4 将样式重置为 0。
    public ShareButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, defaultsMask 6 sets both bits, giving null attrs and style 0, while
        // defaultsMask 2 clears only attrs.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
