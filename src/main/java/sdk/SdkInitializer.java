/*
 * Starts process-wide services from the application context on the first call and does nothing on
 * later ones. It attaches a VolumeObserver to VolumeHolder and registers activity lifecycle
 * tracking. It stores the UI mode manager, display density and window manager in static fields,
 * registers an HDMI audio plug receiver and stores the context in ContextHolder. Last, it starts
 * ForegroundState's tracker under that object's own started flag.
 */
package sdk;

import monitor.ActivityStateTracker;
import monitor.ActivityTracker;
import monitor.ContextHolder;
import monitor.ForegroundState;
import monitor.VolumeHolder;

import receivers.HdmiPlugReceiver;

import flow.FlowCollector2;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import androidx.fragment.app.V_2;

import display.DisplayInfo;

import app.volume.VolumeObserver;

import io.sentry.hints.i_2;

import images.ImageUrlResolver;

import admob.AdmobImpressionMapper;

public abstract class SdkInitializer {
    public static final FlowCollector2 initFlag = new FlowCollector2();

    public static void initialize(Context context) {
        // Everything below uses the application context, so a passed-in Activity is not kept.
        Context applicationContext = context.getApplicationContext();
        AdmobImpressionMapper.checkNotNull(applicationContext, "Application Context cannot be null");
        FlowCollector2 flag = initFlag;
        // The flag is set before any setup runs, so a repeat call returns at once even if an
        // earlier call threw partway through.
        if (!flag.initialized) {
            flag.initialized = true;
            VolumeHolder holder = VolumeHolder.getInstance();
            Object state = holder.state;
            i_2 source = new i_2(2);
            Handler handler = new Handler();
            holder.observer = new VolumeObserver(handler, applicationContext, source, holder);

            // Lifecycle callbacks can only be registered on an Application. For any other context
            // type, both trackers go unregistered.
            boolean isApplication = applicationContext instanceof Application;
            if (isApplication) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
            }

            ImageUrlResolver.uiModeManager = (UiModeManager) applicationContext.getSystemService("uimode");
            WindowManager windowManager=DisplayInfo.windowManager;
            DisplayInfo.density = applicationContext.getResources().getDisplayMetrics().density;
            DisplayInfo.windowManager = (WindowManager) applicationContext.getSystemService("window");
            IntentFilter filter=new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
            HdmiPlugReceiver filterType=new HdmiPlugReceiver(1);
            applicationContext.registerReceiver(filterType, filter);
            ContextHolder.INSTANCE.context=applicationContext.getApplicationContext();
            ForegroundState foregroundState = ForegroundState.INSTANCE;
            ActivityStateTracker tracker = foregroundState.tracker;
            if (!foregroundState.started) {
                // getClass() throws NullPointerException here if the tracker is null, before any
                // state changes.
                tracker.getClass();
                if (isApplication) {
                    ((Application) applicationContext).registerActivityLifecycleCallbacks(tracker);
                }
                tracker.listener = foregroundState;
                tracker.active=true;
                // An importance of exactly 100 counts as foreground. Any other value starts the
                // tracker in the background state.
                tracker.foreground=V_2.g().importance == 100;
                foregroundState.foreground=tracker.foreground;
                foregroundState.started=true;
            }

        }
    }
}
