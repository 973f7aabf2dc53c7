/*
 * Compound layout that shows a watch-ad button, a loading spinner, an internet button and a
 * message, and switches among them as ad and connectivity state change. bind stores the ad
 * manager, settings, label and listener, then calls updateState once with the current internet and
 * loaded-ad state. startLoading runs on attach, or on bind when already attached, and launches two
 * AdLoadCoroutine tasks in a fresh main-dispatcher scope. updateState picks a no-internet, loaded
 * or loading layout, while showFallback sets a flag that makes updateState ignore later updates
 * without a loaded ad. Detaching cancels the scope and clears the listener and both click
 * handlers; attaching restores the bound listener.
 */
package com.ads.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.soft24hours.directorys.medical.diseasemulti.free.R;

import unnamed.ActionHandler;
import unnamed.AdLoadCoroutine;
import unnamed.AdSettings;
import unnamed.CompletableJob;
import unnamed.ContextClickListener;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope;
import unnamed.CoroutineScopes;
import unnamed.CoroutineUtils;
import unnamed.DefaultDispatcher;
import unnamed.Dispatchers;
import unnamed.InternetCheckCoroutine;
import unnamed.Job;
import unnamed.LifecycleOwner;
import unnamed.LifecycleScopes;
import unnamed.MainDispatcher;
import unnamed.MainDispatcherLoader;
import unnamed.RewardedAdManager;
import unnamed.ThemeColors;
import unnamed.ViewClickListener;
import unnamed.ViewTreeLifecycleOwner;

/**
 * Vue réutilisable qui contient à la fois le bouton "Watch Video" et le bouton "Turn on Internet".
 * Gère toute la logique d'affichage/masquage et de clic.
 */
public final class RewardedAdActionView extends ConstraintLayout {

    public final MaterialButton watchButton;
    public final ProgressBar progressBar;
    public final MaterialButton internetButton;
    public final MaterialTextView fallbackText;
    /**
     * Created by startLoading, cancelled and replaced on each restart, and cancelled and set to
     * null on detach.
     */
    public CoroutineScope scope;
    public RewardedAdManager ad;
    public AdSettings adSettings;
    public String watchLabel;
    /**
     * Active listener, set to null on detach; boundListener keeps the value passed to bind so
     * onAttachedToWindow can restore it.
     */
    public ActionHandler listener;
    private ActionHandler boundListener;
    /**
     * Job started in the lifecycle scope of the view tree's owner while waiting for an ad;
     * cancelled when internet is lost or an ad loads, and null when no owner was found.
     */
    public Job checkJob;
    /**
     * Set only by showFallback and cleared only when updateState receives a loaded ad.
     */
    public boolean fallbackShown;

    public RewardedAdActionView(Context context) {
        this(context, null, 0);
    }

    public RewardedAdActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts in the loading look, with a disabled half-transparent watch button, until updateState
     * chooses a layout.
     */
    public RewardedAdActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_rewarded_ad_action, this, true);
        watchButton = (MaterialButton) findViewById(R.id.btnWatchVideoAction);
        progressBar = (ProgressBar) findViewById(R.id.progressLoadingAction);
        internetButton = (MaterialButton) findViewById(R.id.btnInternetAction);
        fallbackText = (MaterialTextView) findViewById(R.id.tvFallbackAction);
        internetButton.setText(R.string.rewarded_ads_turn_on_internet);
        fallbackText.setText(R.string.rewarded_ads_fallback_message);
        watchButton.setText(R.string.rewarded_ads_loading);
        watchButton.setEnabled(false);
        watchButton.setAlpha(0.5F);
        watchButton.setOnClickListener(new ViewClickListener(this, 0));
        internetButton.setOnClickListener(new ContextClickListener(27, context));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the listener cleared by onDetachedFromWindow; it stays null if bind has not
        // been called.
        this.listener = this.boundListener;
        this.internetButton.setOnClickListener(new ContextClickListener(27, getContext()));
        // Does nothing until bind has supplied both the ad manager and the settings.
        startLoading();
    }

    @Override
    public final void onDetachedFromWindow() {
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            // Stops the coroutines launched by startLoading so they do not touch this view after
            // it leaves the window.
            CoroutineScopes.cancel(currentScope);
        }
        this.scope = null;
        this.listener = null;
        // The watch handler is set again by updateState or showFallback, and the internet handler
        // by onAttachedToWindow.
        this.watchButton.setOnClickListener((View.OnClickListener) null);
        this.internetButton.setOnClickListener((View.OnClickListener) null);
        super.onDetachedFromWindow();
    }

    public final void bind(RewardedAdManager ad, AdSettings adSettings, String watchLabel, ActionHandler listener) {
        this.ad = ad;
        this.adSettings = adSettings;
        this.watchLabel = watchLabel;
        this.listener = listener;
        this.boundListener = listener;
        // When not attached, loading starts from onAttachedToWindow instead, so a bind before
        // attach launches only one set of loaders.
        if (isAttachedToWindow()) {
            startLoading();
        }
        // Shows the right layout at once from the current state, before any loader reports.
        updateState(adSettings.isInternetAvailable(), ad.getLoadedAd() != null);
    }

    public final void setWatchButtonBackgroundTint(int color) {
        this.watchButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public final void setFallbackTextColor(int color) {
        this.fallbackText.setTextColor(color);
    }

    /**
     * Resolves two theme attributes: the container color tints both button backgrounds, and the
     * on-container color is used for button text, icons and the spinner.
     */
    public final void applyThemeColors() {
        int containerColor = ThemeColors.resolve(this, R.attr.colorSecondaryContainer);
        int onContainerColor = ThemeColors.resolve(this, R.attr.colorOnSecondaryContainer);
        setWatchButtonBackgroundTint(containerColor);
        this.watchButton.setTextColor(onContainerColor);
        this.watchButton.setIconTint(ColorStateList.valueOf(onContainerColor));
        this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(onContainerColor));
        ColorStateList containerTint = ColorStateList.valueOf(containerColor);
        MaterialButton materialButton = this.internetButton;
        materialButton.setBackgroundTintList(containerTint);
        materialButton.setTextColor(onContainerColor);
        materialButton.setIconTint(ColorStateList.valueOf(onContainerColor));
    }

    public final void startLoading() {
        // Cancelling first keeps repeated calls from leaving earlier loaders running; the old
        // scope stays cancelled even if this returns early below.
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopes.cancel(currentScope);
        }
        RewardedAdManager adManager = this.ad;
        if (adManager != null) {
            AdSettings adSettings = this.adSettings;
            if (adSettings == null) {
                return;
            }
            DefaultDispatcher defaultDispatcher = Dispatchers.DEFAULT;
            MainDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
            // A supervisor job lets one launched coroutine fail without cancelling its sibling.
            CompletableJob supervisorJob = CoroutineUtils.supervisorJob();
            CoroutineScope newScope = CoroutineScopes.create(CoroutineUtils.plus(mainDispatcher, supervisorJob));
            // Both coroutines are built from the same three values in a different argument order,
            // and share newScope, so one cancel stops both.
            CoroutineBuilders.launch(newScope, null, null, new AdLoadCoroutine(adSettings, this, adManager, null), 3);
            CoroutineBuilders.launch(newScope, null, null, new AdLoadCoroutine(adManager, this, adSettings, null), 3);
            this.scope = newScope;
        }
    }

    /**
     * Checks in order: fallback guard, then internet, then loaded. Example: hasInternet false,
     * isLoaded true, fallbackShown true passes the guard and still shows the no-internet layout.
     */
    public final void updateState(boolean hasInternet, boolean isLoaded) {
        // Once the fallback is shown, only a loaded ad replaces it.
        if (this.fallbackShown && !isLoaded) return;
        final MaterialButton materialButton = this.watchButton;
        final ProgressBar progressBar = this.progressBar;
        final MaterialTextView materialTextView = this.fallbackText;
        MaterialButton internetButton = this.internetButton;
        // No internet: stop the waiting job, hide the watch button and spinner, and show the
        // internet button with the no-internet message.
        if (!hasInternet) {
            Job currentJob = this.checkJob;
            if (currentJob != null) {
                currentJob.cancel(null);
            }
            materialButton.setVisibility(8);
            progressBar.setVisibility(8);
            internetButton.setVisibility(0);
            materialTextView.setVisibility(0);
            materialTextView.setText(R.string.rewarded_ads_no_internet_message);
            return;
        }
        internetButton.setVisibility(8);
        // Ad ready: clears the fallback flag and enables the watch button; the label stays
        // unchanged when bind gave null.
        if (isLoaded) {
            Job currentJob = this.checkJob;
            if (currentJob != null) {
                currentJob.cancel(null);
            }
            this.fallbackShown = false;
            materialButton.setVisibility(0);
            materialButton.setEnabled(true);
            materialButton.setAlpha(1.0F);
            String label = this.watchLabel;
            if (label != null) {
                materialButton.setText(label);
            }
            // Replaces the handler set in the constructor (argument 0) or by showFallback
            // (argument 2).
            materialButton.setOnClickListener(new ViewClickListener(this, 1));
            progressBar.setVisibility(8);
            materialTextView.setVisibility(8);
            return;
        }
        // Still loading: keep the button disabled with the loading text and show the spinner.
        materialButton.setVisibility(0);
        materialButton.setEnabled(false);
        materialButton.setAlpha(0.5F);
        materialButton.setText(R.string.rewarded_ads_loading);
        progressBar.setVisibility(0);
        materialTextView.setVisibility(8);
        Job currentJob = this.checkJob;
        // Launches only when there is no job or the previous one has ended, so repeated loading
        // updates do not stack checks. Only the first launched job is stored in checkJob.
        if (currentJob == null || !currentJob.isActive()) {
            // Without a LifecycleOwner nothing is launched and checkJob stays null, so the next
            // loading update tries again.
            LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
            this.checkJob = owner != null ? CoroutineBuilders.launch(LifecycleScopes.coroutineScopeOf(owner.getLifecycle()), null, null, new InternetCheckCoroutine(this, null, 1), 3) : null;
            if (owner != null) {
                CoroutineBuilders.launch(LifecycleScopes.coroutineScopeOf(owner.getLifecycle()), null, null, new InternetCheckCoroutine(this, null, 2), 3);
            }
        }
    }

    /**
     * Shows the fallback message and turns the watch button into an enabled retry button.
     * Afterwards updateState leaves this layout alone until it receives a loaded ad, even if
     * internet is lost.
     */
    public static final void showFallback(RewardedAdActionView view) {
        view.fallbackShown = true;
        view.progressBar.setVisibility(8);
        view.internetButton.setVisibility(8);
        view.fallbackText.setVisibility(0);
        view.fallbackText.setText(R.string.rewarded_ads_fallback_message);
        MaterialButton materialButton = view.watchButton;
        materialButton.setVisibility(0);
        materialButton.setEnabled(true);
        materialButton.setAlpha(1.0F);
        materialButton.setText(R.string.rewarded_retry_load);
        materialButton.setOnClickListener(new ViewClickListener(view, 2));
    }
}
