/*
 * Hosts a single recycler list, inflated as this frame's only child and exposed through a binding,
 * while the wrapper frame itself is made non-focusable in both touch and non-touch modes.
 */
package com.quararo.explorer.ui.hybrid.quickactions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import unnamed.QuickActionsBinding;
import unnamed.CastChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Disposable;

public final class QuickActionsView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public final QuickActionsBinding binding;
    public Disposable subscription;

    public QuickActionsView(Context context) {
        this(context, null, 0, 6, null);
    }

    public QuickActionsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public QuickActionsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout root must itself be a RecyclerView, because it is cast directly; it is
        // inflated detached and then added as a child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_hybrid_home_quick_actions, this, false);
        addView(inflate);
        // This null check runs after addView, and its failure message names the root rather than a
        // resource ID.
        if (inflate == null) {
            CastChecks.fail("rootView");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) inflate;
        this.binding = new QuickActionsBinding(recyclerView);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public QuickActionsView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask swaps attributeSet for null and bit 4 swaps defStyleAttr for 0;
        // constructors pass 6 or 4.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
