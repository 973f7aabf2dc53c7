/*
 * Builds the home search panel, which holds a search field, search-type chips, filter chips, and
 * premium and share buttons, all bound from one inflated layout. After construction, bind connects
 * a SearchPanelState to the panel: it rebuilds the two type chips, attaches the search-field
 * listeners, links each button's clicks and state stream to the matching handler in the state, and
 * subscribes to the query stream. Each earlier subscription is cancelled before it is replaced, so
 * bind can be called again. setActionButtonsCollapsed, reached through the static
 * updateActionButtonsCollapsed, fades the premium and share containers out or back in.
 */
package com.quararo.explorer.ui.hybrid.searchpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.quararo.explorer.ui.hybrid.premium.PremiumButtonView;
import com.quararo.explorer.ui.hybrid.share.ShareButtonView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soft24hours.directorys.medical.diseasemulti.free.R;

import unnamed.Transition;
import unnamed.FadeTransition;
import unnamed.ViewBindings;
import unnamed.ActionHandler;
import unnamed.Observable;
import unnamed.ChipClickListener;
import unnamed.ClickListener;
import unnamed.CastChecks;
import unnamed.Consumer;
import unnamed.DefaultConstructorMarker;
import unnamed.Disposable;
import unnamed.FadeOutEnd;
import unnamed.FocusListener;
import unnamed.QueryListener;
import unnamed.SearchCallbacks;
import unnamed.SearchPanelBinding;
import unnamed.SearchPanelState;
import unnamed.SearchStateConsumer;
import unnamed.StringProvider;
import unnamed.TransitionHelper;

public final class SearchPanelView extends LinearLayout {
    public static final int DEFAULT_STATE = 0;
    public final SearchPanelBinding binding;
    /**
     * These two IDs are generated once per view, so the chips rebuilt on every bind always reuse
     * the same pair.
     */
    public final int byNameChipId;
    public final int inArticlesChipId;
    /**
     * Starts false, so the first call with true fades the buttons out and the first call with
     * false does nothing.
     */
    public boolean actionButtonsCollapsed;
    public Disposable subscription;

    public SearchPanelView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SearchPanelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SearchPanelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_hybrid_home_search_panel, this, false);
        addView(inflate);
        // missingId follows the lookup in progress, so the failure message names the first of the
        // eleven views that was not found.
        int missingId = R.id.activeFiltersChipGroup;
        ChipGroup activeFiltersChipGroup = (ChipGroup) ViewBindings.findChildView(inflate, R.id.activeFiltersChipGroup);
        if (activeFiltersChipGroup != null) {
            missingId = R.id.addFilterChip;
            Chip addFilterChip = (Chip) ViewBindings.findChildView(inflate, R.id.addFilterChip);
            if (addFilterChip != null) {
                missingId = R.id.filterDivider;
                View filterDivider = ViewBindings.findChildView(inflate, R.id.filterDivider);
                if (filterDivider != null) {
                    missingId = R.id.premiumButton;
                    PremiumButtonView premiumButton = (PremiumButtonView) ViewBindings.findChildView(inflate, R.id.premiumButton);
                    if (premiumButton != null) {
                        missingId = R.id.premiumButtonContainer;
                        FrameLayout premiumButtonContainer = (FrameLayout) ViewBindings.findChildView(inflate, R.id.premiumButtonContainer);
                        if (premiumButtonContainer != null) {
                            missingId = R.id.searchBarContainer;
                            LinearLayout searchBarContainer = (LinearLayout) ViewBindings.findChildView(inflate, R.id.searchBarContainer);
                            if (searchBarContainer != null) {
                                missingId = R.id.searchControlsScroll;
                                HorizontalScrollView searchControlsScroll = (HorizontalScrollView) ViewBindings.findChildView(inflate, R.id.searchControlsScroll);
                                if (searchControlsScroll != null) {
                                    missingId = R.id.searchTypeChipGroup;
                                    ChipGroup searchTypeChipGroup = (ChipGroup) ViewBindings.findChildView(inflate, R.id.searchTypeChipGroup);
                                    if (searchTypeChipGroup != null) {
                                        missingId = R.id.searchView;
                                        SearchView searchView = (SearchView) ViewBindings.findChildView(inflate, R.id.searchView);
                                        if (searchView != null) {
                                            missingId = R.id.shareButton;
                                            ShareButtonView shareButton = (ShareButtonView) ViewBindings.findChildView(inflate, R.id.shareButton);
                                            if (shareButton != null) {
                                                missingId = R.id.shareButtonContainer;
                                                FrameLayout shareButtonContainer = (FrameLayout) ViewBindings.findChildView(inflate, R.id.shareButtonContainer);
                                                if (shareButtonContainer != null) {
                                                    LinearLayout root = (LinearLayout) inflate;
                                                    SearchPanelBinding searchPanelBinding = new SearchPanelBinding(activeFiltersChipGroup, addFilterChip, filterDivider, premiumButton, premiumButtonContainer, searchBarContainer, searchControlsScroll, searchTypeChipGroup, searchView, shareButton, shareButtonContainer);
                                                    this.binding = searchPanelBinding;
                                                    // The IDs are generated after the binding succeeds,
                                                    // so both final fields are set only on the
                                                    // successful path.
                                                    this.byNameChipId = View.generateViewId();
                                                    this.inArticlesChipId = View.generateViewId();
                                                    // The panel stacks its single inflated child, and
                                                    // any later children, vertically.
                                                    setOrientation(VERTICAL);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        CastChecks.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        throw null;
    }

    public SearchPanelView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; the last
        // argument is not read.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static void updateActionButtonsCollapsed(SearchPanelView view, boolean collapsed) {
        // Static entry point to the private setter, for callers outside this class.
        view.setActionButtonsCollapsed(collapsed);
    }

    private final void setActionButtonsCollapsed(boolean z) {
        // An unchanged value returns early, so repeated calls do not restart the fades.
        if (this.actionButtonsCollapsed != z) {
            this.actionButtonsCollapsed = z;
            if (z) {
                // Collapsing fades both containers out with no transition on the search bar.
                fadeOut((FrameLayout) this.binding.premiumButtonContainer);
                fadeOut((FrameLayout) this.binding.shareButtonContainer);
                return;
            }
            // Expanding first begins a 180 ms fade transition on searchBarContainer, which matches
            // the duration of fadeIn, and only then makes the containers visible.
            Transition fadeTransition = new FadeTransition();
            fadeTransition.setDuration(180L);
            fadeTransition.setInterpolator(new AccelerateDecelerateInterpolator());
            TransitionHelper.beginTransition(fadeTransition, (LinearLayout) this.binding.searchBarContainer);
            fadeIn((FrameLayout) this.binding.premiumButtonContainer);
            fadeIn((FrameLayout) this.binding.shareButtonContainer);
        }
    }

    public static void fadeIn(View view) {
        // The running fade is cancelled first, so this fade-in starts from the values set next
        // (alpha 0, scale 0.86) and animates to alpha 1 and scale 1 over 180 ms.
        view.animate().cancel();
        view.setVisibility(0);
        // The view is re-enabled at once, which undoes the disabling done by fadeOut.
        view.setEnabled(true);
        view.setAlpha(0.0f);
        view.setScaleX(0.86f);
        view.setScaleY(0.86f);
        ViewPropertyAnimator animate = view.animate();
        animate.alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(180L);
        animate.start();
    }

    public final void fadeOut(View view) {
        // Animates the view to alpha 0 and scale 0.86 over 180 ms, and hands this panel and the
        // view to a FadeOutEnd action that runs when the fade finishes.
        view.animate().cancel();
        ViewPropertyAnimator animate = view.animate();
        animate.alpha(0.0f).scaleX(0.86f).scaleY(0.86f).setDuration(180L);
        animate.withEndAction(new FadeOutEnd(16, this, view));
        animate.start();
        // The view is disabled at once rather than at the end, so it stops responding for the
        // whole fade.
        view.setEnabled(false);
    }

    private final void setupSearchView(SearchCallbacks callbacks) {
        SearchPanelBinding binding = this.binding;
        ((SearchView) binding.searchView).clearFocus();
        SearchView searchView = (SearchView) binding.searchView;
        searchView.setOnQueryTextFocusChangeListener(new FocusListener(6, this));
        // The state is passed here as the SearchCallbacks, so query events go to the same object
        // that bind received.
        searchView.setOnQueryTextListener(new QueryListener(this, callbacks, false));
    }

    public final void bind(SearchPanelState state, StringProvider stringProvider) {
        // Each bind creates fresh chips; they take their IDs from the fields set in the
        // constructor.
        Chip byNameChip = new Chip(getContext());
        byNameChip.setId(this.byNameChipId);
        byNameChip.setText(stringProvider.getString(new Object[0], R.string.fulltext_search_chip_by_name));
        byNameChip.setCheckable(true);
        // Every chip, including the add-filter chip set later, gets its own ChipClickListener on
        // the same state, told apart by the second argument.
        byNameChip.setOnClickListener(new ChipClickListener(state, 1));
        Chip inArticlesChip = new Chip(getContext());
        inArticlesChip.setId(this.inArticlesChipId);
        inArticlesChip.setText(stringProvider.getString(new Object[0], R.string.feature_search_filter_type_in_articles));
        inArticlesChip.setCheckable(true);
        inArticlesChip.setOnClickListener(new ChipClickListener(state, 2));
        SearchPanelBinding binding = this.binding;
        ViewGroup searchTypeChipGroup = (ChipGroup) binding.searchTypeChipGroup;
        // The group is emptied before the chips are added, so repeated binds never leave more than
        // these two chips in it.
        searchTypeChipGroup.removeAllViews();
        searchTypeChipGroup.addView(byNameChip);
        searchTypeChipGroup.addView(inArticlesChip);
        setupSearchView(state);
        PremiumButtonView premiumButton = (PremiumButtonView) binding.premiumButton;
        ActionHandler premiumActions = (ActionHandler) state.premiumActions;
        ((MaterialCardView) premiumButton.binding.card).setOnClickListener(new ClickListener(26, premiumActions));
        // The button's previous subscription is cancelled before a new one is made, so only the
        // latest state stream updates the premium button.
        Disposable premiumSubscription = premiumButton.subscription;
        if (premiumSubscription != null) {
            premiumSubscription.cancel();
        }
        premiumButton.subscription = ((Observable) premiumActions.stateFlow).subscribe(new Consumer(15, premiumButton));
        ShareButtonView shareButton = (ShareButtonView) binding.shareButton;
        ActionHandler shareActions = (ActionHandler) state.shareActions;
        ((MaterialCardView) shareButton.binding.card).setOnClickListener(new ClickListener(28, shareActions));
        // The share button keeps its subscription in its listener field; it is cancelled and
        // replaced in the same way as the premium one.
        Disposable shareSubscription = shareButton.listener;
        if (shareSubscription != null) {
            shareSubscription.cancel();
        }
        shareButton.listener = ((Observable) shareActions.stateFlow).subscribe(new Consumer(22, shareButton));
        ((Chip) binding.addFilterChip).setOnClickListener(new ChipClickListener(state, 0));
        // The panel's own query subscription is replaced last, after every other listener has been
        // set up for this state.
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.cancel();
        }
        this.subscription = ((Observable) state.searchQueryFlow).subscribe(new SearchStateConsumer(13, this, state));
    }
}
