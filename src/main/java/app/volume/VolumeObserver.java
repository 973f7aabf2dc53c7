/*
 * Turns each content change into a fresh reading of the music-stream volume. When the reading
 * differs from the last one, it is stored and pushed to the sessions' web views. The constructor
 * chosen fixes mode, and mode decides how the volume is read and which session registry, item type
 * and bridge receive it. onChange updates lastVolume before it calls a notify method, because
 * those methods read lastVolume instead of taking the value as a parameter. The shared
 * VolumeHolder keeps the last pushed volume and, once set, the registry it iterates over.
 */
package app.volume;

import app.adevents.ContextRegistry;
import app.adeventsessions.VolumeTargetItem;
import app.adviews.AdWebView;
import app.bridgesessions.RegistryItem;
import app.measurement.VolumeHolder;
import app.mraid.MraidBridge;
import app.sessions.RegistryEntry;
import app.signals.VolumeTarget;
import app.tracking.TrackingBridge;
import app.trackingviews.TrackedWebView;
import app.webviews.MeasuredWebView;

import app.measurement.WebViewBridge;
import app.measurement.WebViewRegistry;

import app.mraidsessions.MraidTarget;

import android.database.ContentObserver;
import android.support.v4.media.session.b_2;
import android.webkit.WebView;

import androidx.core.app.k;

import app.bridge.BridgeUtil;

import io.sentry.hints.i_2;

import j$.util.DesugarCollections;

import java.util.Iterator;

import app.sdk.SdkBridge;

public final class VolumeObserver extends ContentObserver {
    /**
     * Every constructor shown fills this with a VolumeHolder; it is typed Object and cast where
     * used.
     */
    public final Object holder;
    public final android.content.Context context;
    public final android.media.AudioManager audioManager;
    /**
     * Starts at 0.0F, so a first change that also reads 0 sends nothing. Only onChange writes it.
     */
    public float lastVolume;
    /**
     * Set once per constructor to a value from 0 to 5. Mode 3 alone is routed to readVolumeDirect
     * and notifyVolumeToAds, and mode 5 falls into the default branches.
     */
    public final int mode;
    public final Object target;

    /**
     * Mode 4. The audio service is looked up once here and reused for every reading.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, k converter, VolumeHolder holder) {
        super(handler);
        this.mode = 4;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = converter;
        this.holder = holder;
    }

    /**
     * Mode 0. The overloads below take the same kinds of argument and differ only by a trailing
     * byte or char whose value is ignored; that marker alone picks mode 1, 3 or 5.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, i_2 hub, VolumeHolder holder) {
        super(handler);
        this.mode = 0;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = hub;
        this.holder = holder;
    }

    /**
     * Mode 2.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, com.appodeal.ads.utils.reflection.a_2 hooks, VolumeHolder holder) {
        super(handler);
        this.mode = 2;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = hooks;
        this.holder = holder;
    }

    /**
     * Mode 1, chosen by the byte marker.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, i_2 hub, VolumeHolder holder, byte marker) {
        super(handler);
        this.mode = 1;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = hub;
        this.holder = holder;
    }

    /**
     * Mode 5, which every switch handles in its default branch.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, k converter, VolumeHolder holder, byte marker) {
        super(handler);
        this.mode = 5;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = converter;
        this.holder = holder;
    }

    /**
     * Mode 3, the only mode whose changes go to notifyVolumeToAds.
     */
    public VolumeObserver(android.os.Handler handler, android.content.Context context, i_2 hub, VolumeHolder holder, char marker) {
        super(handler);
        this.mode = 3;
        this.context = context;
        this.audioManager = (android.media.AudioManager) context.getSystemService("audio");
        this.target = hub;
        this.holder = holder;
    }

    // Music stream volume as a fraction of its maximum, capped at 1.
    public float readVolume() {
        // Every listed branch computes the same value on stream 3, the music stream. Mode 3 has no
        // case of its own and would use the default branch.
        switch (this.mode) {
            case 0: {
                int current = this.audioManager.getStreamVolume(3);
                int max = this.audioManager.getStreamMaxVolume(3);
                float volume;
                // A max of 0 would divide by zero and a current of 0 needs no division, so both
                // give 0. Otherwise 7 of 15, for example, gives about 0.467. The cap at 1 matters
                // only if the reported current exceeds the max.
                if (max > 0 && current > 0) {
                    volume = (float) current / max;
                    if (volume > 1.0F) {
                        volume = 1.0F;
                    }
                } else {
                    volume = 0.0F;
                }
                return volume;
            }
            case 1: {
                int current = this.audioManager.getStreamVolume(3);
                int max = this.audioManager.getStreamMaxVolume(3);
                float volume;
                if (max > 0 && current > 0) {
                    volume = (float) current / max;
                    if (volume > 1.0F) {
                        volume = 1.0F;
                    }
                } else {
                    volume = 0.0F;
                }
                return volume;
            }
            case 2: {
                int current = this.audioManager.getStreamVolume(3);
                int max = this.audioManager.getStreamMaxVolume(3);
                float volume;
                if (max > 0 && current > 0) {
                    volume = (float) current / max;
                    if (volume > 1.0F) {
                        volume = 1.0F;
                    }
                } else {
                    volume = 0.0F;
                }
                return volume;
            }
            case 4: {
                int current = this.audioManager.getStreamVolume(3);
                int max = this.audioManager.getStreamMaxVolume(3);
                float volume;
                if (max > 0 && current > 0) {
                    volume = (float) current / max;
                    if (volume > 1.0F) {
                        volume = 1.0F;
                    }
                } else {
                    volume = 0.0F;
                }
                return volume;
            }
            default: {
                int current = this.audioManager.getStreamVolume(3);
                int max = this.audioManager.getStreamMaxVolume(3);
                float volume;
                if (max > 0 && current > 0) {
                    volume = (float) current / max;
                    if (volume > 1.0F) {
                        volume = 1.0F;
                    }
                } else {
                    volume = 0.0F;
                }
                return volume;
            }
        }
    }

    /**
     * Same formula as readVolume without the mode switch; onChange uses it for mode 3.
     */
    public float readVolumeDirect() {
        int current = this.audioManager.getStreamVolume(3);
        int max = this.audioManager.getStreamMaxVolume(3);
        if (max > 0 && current > 0) {
            float volume = (float) current / max;
            if (volume > 1.0F) {
                return 1.0F;
            }
            return volume;
        }
        return 0.0F;
    }

    /**
     * Copies lastVolume into the holder and installs the context registry singleton the first time
     * the holder has none. It then passes each session's web view, "setDeviceVolume" and the bare
     * volume, with no session id, to b_2.i.
     */
    public void notifyVolumeToAds() {
        VolumeHolder volumeHolder = (VolumeHolder) this.holder;
        float volume = this.lastVolume;
        volumeHolder.volume = volume;
        if (volumeHolder.registry == null) {
            volumeHolder.registry = ContextRegistry.INSTANCE;
        }
        // Iterates a read-only view of the registry's sessions, so the loop itself cannot add or
        // remove sessions.
        for (Iterator iterator = DesugarCollections.unmodifiableCollection(((ContextRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
            VolumeTargetItem item = (VolumeTargetItem) iterator.next();
            b_2.i(item.webViewHolder.getWebView(), "setDeviceVolume", volume);
        }
    }

    // Pushes the stored volume to every registered session's web view.
    public void notifyVolumeToWebViews() {
        VolumeHolder volumeHolder = (VolumeHolder) this.holder;
        // Each branch runs the same steps with its own types. It stores the volume in the holder,
        // installs its registry singleton if the holder has none, then calls setDeviceVolume on
        // each session's web view with the volume first and that session's id second. Mode 0 uses
        // the measurement registry and bridge, 1 the tracking ones, 2 the mraid ones, 4 the bridge
        // ones, and default, which covers 5, the sdk ones.
        switch (this.mode) {
            case 0: {
                float volume = this.lastVolume;
                volumeHolder.volume = volume;
                // Once set, the registry stays on the holder, and later calls reuse it without
                // this lookup.
                if (volumeHolder.registry == null) {
                    volumeHolder.registry = WebViewRegistry.INSTANCE;
                }
                for (Iterator iterator = DesugarCollections.unmodifiableCollection(((WebViewRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
                    RegistryEntry entry = (RegistryEntry) iterator.next();
                    MeasuredWebView webViewHolder = entry.webViewHolder;
                    WebView view = webViewHolder.getWebView();
                    String sessionId = (String) webViewHolder.sessionId;
                    Object[] args = {Float.valueOf(volume), sessionId};
                    WebViewBridge.INSTANCE.callMethod(view, "setDeviceVolume", (Object[]) args);
                }
                return;
            }
            case 1: {
                float volume = this.lastVolume;
                volumeHolder.volume = volume;
                if (volumeHolder.registry == null) {
                    volumeHolder.registry = app.tracking.VolumeRegistry.INSTANCE;
                }
                for (Iterator iterator = DesugarCollections.unmodifiableCollection(((app.tracking.VolumeRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
                    VolumeTarget item = (VolumeTarget) iterator.next();
                    TrackedWebView webViewHolder = item.webViewHolder;
                    WebView view = webViewHolder.getWebView();
                    String sessionId = webViewHolder.sessionId;
                    Object[] args = {Float.valueOf(volume), sessionId};
                    TrackingBridge.INSTANCE.callMethod(view, "setDeviceVolume", (Object[]) args);
                }
                return;
            }
            case 2: {
                float volume = this.lastVolume;
                volumeHolder.volume = volume;
                if (volumeHolder.registry == null) {
                    volumeHolder.registry = app.mraid.MraidRegistry.INSTANCE;
                }
                for (Iterator iterator = DesugarCollections.unmodifiableCollection(((app.mraid.MraidRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
                    MraidTarget target = (MraidTarget) iterator.next();
                    AdWebView webViewHolder = target.webViewHolder;
                    WebView view = webViewHolder.getWebView();
                    String sessionId = webViewHolder.sessionId;
                    Object[] args = {Float.valueOf(volume), sessionId};
                    MraidBridge.INSTANCE.callMethod(view, "setDeviceVolume", (Object[]) args);
                }
                return;
            }
            case 4: {
                float volume = this.lastVolume;
                volumeHolder.volume = volume;
                if (volumeHolder.registry == null) {
                    volumeHolder.registry = app.bridge.BridgeRegistry.INSTANCE;
                }
                for (Iterator iterator = DesugarCollections.unmodifiableCollection(((app.bridge.BridgeRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
                    RegistryItem item = (RegistryItem) iterator.next();
                    AdWebView webViewHolder = item.webViewHolder;
                    WebView view = webViewHolder.getWebView();
                    String sessionId = webViewHolder.sessionId;
                    Object[] args = {Float.valueOf(volume), sessionId};
                    BridgeUtil.INSTANCE.callMethod(view, "setDeviceVolume", (Object[]) args);
                }
                return;
            }
            default: {
                float volume = this.lastVolume;
                volumeHolder.volume = volume;
                if (volumeHolder.registry == null) {
                    volumeHolder.registry = app.sdk.SdkRegistry.INSTANCE;
                }
                for (Iterator iterator = DesugarCollections.unmodifiableCollection(((app.sdk.SdkRegistry) volumeHolder.registry).sessions).iterator(); iterator.hasNext();) {
                    app.sdksessions.BridgeItem item = (app.sdksessions.BridgeItem) iterator.next();
                    MeasuredWebView webViewHolder = item.webViewHolder;
                    WebView view = webViewHolder.getWebView();
                    String sessionId = (String) webViewHolder.sessionId;
                    Object[] args = {Float.valueOf(volume), sessionId};
                    SdkBridge.INSTANCE.callMethod(view, "setDeviceVolume", (Object[]) args);
                }
                return;
            }
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // selfChange is passed to the superclass but plays no part in the decision below.
        super.onChange(selfChange);
        float volume;
        // Every mode follows read, compare, store, notify. Mode 3 alone reads with
        // readVolumeDirect and notifies through notifyVolumeToAds; the others use readVolume and
        // notifyVolumeToWebViews.
        switch (this.mode) {
            case 0: {
                volume = this.readVolume();
                // The comparison is exact. A change that yields the same fraction sends nothing,
                // so repeated notifications at one volume cost only the read.
                if (volume != this.lastVolume) {
                    // Must be assigned before notifying, because notifyVolumeToWebViews reads
                    // lastVolume, not this local value.
                    this.lastVolume = volume;
                    this.notifyVolumeToWebViews();
                }
                break;
            }
            case 1: {
                volume = this.readVolume();
                if (volume != this.lastVolume) {
                    this.lastVolume = volume;
                    this.notifyVolumeToWebViews();
                }
                break;
            }
            case 2: {
                volume = this.readVolume();
                if (volume != this.lastVolume) {
                    this.lastVolume = volume;
                    this.notifyVolumeToWebViews();
                }
                break;
            }
            case 3: {
                // Mode 3 bypasses readVolume's switch and the web-view notifier entirely.
                volume = this.readVolumeDirect();
                if (volume != this.lastVolume) {
                    // Stored first for the same reason, since notifyVolumeToAds also reads
                    // lastVolume.
                    this.lastVolume = volume;
                    this.notifyVolumeToAds();
                }
                break;
            }
            case 4: {
                volume = this.readVolume();
                if (volume != this.lastVolume) {
                    this.lastVolume = volume;
                    this.notifyVolumeToWebViews();
                }
                break;
            }
            default: {
                volume = this.readVolume();
                if (volume != this.lastVolume) {
                    this.lastVolume = volume;
                    this.notifyVolumeToWebViews();
                }
                break;
            }
        }
    }
}
