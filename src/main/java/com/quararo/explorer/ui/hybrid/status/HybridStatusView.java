/*
 * Builds a vertical status panel in code from a loading view and an error view, each wrapped in
 * its own full-width frame, with loading stacked above error. The panel and both frames start
 * GONE, so callers must make the panel and the wanted frame visible before anything shows. The
 * public listener is left unset here.
 */
package com.quararo.explorer.ui.hybrid.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ErrorView;
import unnamed.Listener;
import unnamed.LoadingView;

public final class HybridStatusView extends LinearLayout {

    // 稳定性标记，恒为 0。
    public static final int STABLE;

    static {
        STABLE = 0;
    }

    public Listener listener;
    public final LoadingView loadingView;
    public final ErrorView errorView;
    public final FrameLayout loadingContainer;
    public final FrameLayout errorContainer;

    public HybridStatusView(Context context) {
        this(context, null, 0);
    }

    public HybridStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each panel owns one loading view and one error view, created here and never replaced
        // because the fields are final.
        loadingView = new LoadingView(context, null, 0);
        errorView = new ErrorView(context, 1);
        loadingContainer = new FrameLayout(context);
        errorContainer = new FrameLayout(context);

        setOrientation(VERTICAL);
        loadingContainer.addView(loadingView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        errorContainer.addView(errorView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The order of the addView calls sets the vertical order: the loading frame comes first
        // and the error frame sits below it.
        addView(loadingContainer,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(errorContainer,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 默认隐藏
        loadingContainer.setVisibility(GONE);
        errorContainer.setVisibility(GONE);
        // Hiding the panel itself means it takes no layout space, and showing only the panel still
        // displays nothing while both frames stay GONE.
        setVisibility(GONE);
    }

    // 默认参数桥接：位 2 清空 attrs，位 4 将样式重置为 0。
    public HybridStatusView(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, defaultsMask 4 keeps attrs but forces style 0.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
    }
}
