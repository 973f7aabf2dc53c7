/*
 * Inflates a layout into this view and binds its recycler list, loading placeholders, no-results
 * container and side alphabet index into one binding that lasts as long as the view. Every
 * constructor chains down to the three-argument one, which builds the binding and stops with the
 * missing view's resource name if any lookup comes back empty. Callers set the loading and
 * sideIndexHidden flags and then call updateVisibility to bring the placeholders and side index in
 * line with them. The adapter and subscription fields are public and are not read here.
 */
package com.quararo.explorer.ui.hybrid.azindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.core.ui.SideIndexView;
import app.R;

import unnamed.AZIndexAdapter;
import unnamed.AZIndexBinding;
import unnamed.LoadingPlaceholdersBinding;
import unnamed.ViewBindings;
import unnamed.CastChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Disposable;

public final class AZIndexView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public final AZIndexBinding binding;
    public AZIndexAdapter adapter;
    public Disposable subscription;
    public boolean loading;
    public boolean sideIndexHidden;

    public AZIndexView(Context context) {
        // Passes mask 6 (bits 2 and 4 set), so the five-argument constructor replaces both
        // attributeSet and defStyleAttr with null and 0.
        this(context, null, 0, 6, null);
    }

    public AZIndexView(Context context, AttributeSet attributeSet) {
        // Passes mask 4, so only defStyleAttr falls back to 0 and attributeSet is kept.
        this(context, attributeSet, 0, 4, null);
    }

    public AZIndexView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children directly to this view,
        // which is why every lookup below searches from this.
        LayoutInflater.from(context).inflate(R.layout.view_hybrid_home_az_index, this);
        AZIndexView rootView = this;
        // missingId is moved forward just before each lookup, so at the failure call it holds the
        // ID of the first view that was not found.
        int missingId = R.id.azRecyclerView;
        RecyclerView azRecyclerView = (RecyclerView) ViewBindings.findChildView(rootView, R.id.azRecyclerView);
        if (azRecyclerView != null) {
            missingId = R.id.loadingPlaceholders;
            View loadingPlaceholders = ViewBindings.findChildView(rootView, R.id.loadingPlaceholders);
            if (loadingPlaceholders != null) {
                LoadingPlaceholdersBinding loadingPlaceholdersBinding = new LoadingPlaceholdersBinding((LinearLayout) loadingPlaceholders);
                missingId = R.id.noResultsSuggestionContainer;
                FrameLayout noResultsSuggestionContainer = (FrameLayout) ViewBindings.findChildView(rootView, R.id.noResultsSuggestionContainer);
                if (noResultsSuggestionContainer != null) {
                    missingId = R.id.sideAlphabetIndex;
                    SideIndexView sideAlphabetIndex = (SideIndexView) ViewBindings.findChildView(rootView, R.id.sideAlphabetIndex);
                    if (sideAlphabetIndex != null) {
                        AZIndexBinding binding = new AZIndexBinding(rootView, azRecyclerView, loadingPlaceholdersBinding, noResultsSuggestionContainer, sideAlphabetIndex);
                        this.binding = binding;
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        CastChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        throw null;
    }

    public AZIndexView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; for
        // example, mask 4 keeps attributeSet and uses style 0. The last argument is not read.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Placeholders are shown while loading; the side index only when neither loading nor hidden.
    public final void updateVisibility() {
        SideIndexView sideAlphabetIndex = (SideIndexView) this.binding.sideAlphabetIndex;
        LinearLayout linearLayout = (LinearLayout) ((LoadingPlaceholdersBinding) this.binding.loadingPlaceholders).root;
        boolean placeholdersVisible = linearLayout.getVisibility() == 0;
        boolean isLoading = this.loading;
        // Visibility is written only when it differs from the wanted state, so repeated calls with
        // unchanged flags leave the views untouched; 0 is View.VISIBLE and 8 is View.GONE.
        if (placeholdersVisible != isLoading) {
            LinearLayout root = (LinearLayout) ((LoadingPlaceholdersBinding) this.binding.loadingPlaceholders).root;
            root.setVisibility(isLoading ? 0 : 8);
        }
        // Loading takes priority over sideIndexHidden: with loading=false and
        // sideIndexHidden=false the index becomes VISIBLE, and if either flag is true it becomes
        // GONE.
        boolean showSideIndex = !this.sideIndexHidden && !this.loading;
        boolean sideIndexVisible = sideAlphabetIndex.getVisibility() == 0;
        if (sideIndexVisible != showSideIndex) {
            sideAlphabetIndex.setVisibility(showSideIndex ? 0 : 8);
        }
    }
}
