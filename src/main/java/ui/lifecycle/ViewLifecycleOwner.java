/*
 * Gives a View its own lifecycle that follows the lifecycle of the owner found for that view. If
 * the view is already attached, the constructor moves the registry to CREATED, observes the
 * owner's lifecycle and copies its state, then installs an attach-state listener. If the view has
 * detached by then, it stops observing and marks the registry DESTROYED instead. onStateChanged
 * applies each owner event to the registry.
 */
package ui.lifecycle;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.i0_2;

import compat.ViewCompatHelper;

import java.util.WeakHashMap;

public final class ViewLifecycleOwner implements LifecycleOwner, LifecycleEventObserver {
    public final View view;
    /**
     * Not final, because a registry already at DESTROYED is replaced with a fresh one before use.
     */
    public LifecycleRegistry registry;

    public ViewLifecycleOwner(View view0) {
        this.view = view0;
        this.registry = new LifecycleRegistry(this);
        WeakHashMap weakHashMap0 = ViewCompatHelper.viewMap;
        if(view0.isAttachedToWindow()) {
            if(this.registry.d == Lifecycle.State.DESTROYED) {
                this.registry = new LifecycleRegistry(this);
            }
            this.registry.g(Lifecycle.State.CREATED);
            LifecycleOwner owner0 = i0_2.d(view0);
            if(owner0 != null) {
                Lifecycle lifecycle0 = owner0.getLifecycle();
                if(lifecycle0 != null) {
                    // Observing the owner lets onStateChanged follow its events from here on.
                    lifecycle0.a(this);
                    LifecycleRegistry registry0 = this.registry;
                    Lifecycle.State state0 = registry0.d;
                    // The owner's lifecycle must be a LifecycleRegistry; the cast throws
                    // otherwise.
                    Lifecycle.State state1 = ((LifecycleRegistry)lifecycle0).d;
                    // Copying the owner's state puts both in step: for example, an owner already
                    // RESUMED moves this registry from CREATED to RESUMED.
                    if(state0 != state1) {
                        registry0.g(state1);
                    }
                }
            }
            // Checked again because the view may have detached during the steps above; in that
            // case no listener is added, and the owner is no longer observed.
            if(!view0.isAttachedToWindow()) {
                LifecycleOwner owner1 = i0_2.d(view0);
                if(owner1 != null) {
                    Lifecycle lifecycle1 = owner1.getLifecycle();
                    if(lifecycle1 != null) {
                        lifecycle1.b(this);
                    }
                }
                LifecycleRegistry registry1 = this.registry;
                // Skipped when already DESTROYED, so the registry is not moved to the same state
                // twice.
                if(registry1.d != Lifecycle.State.DESTROYED) {
                    registry1.g(Lifecycle.State.DESTROYED);
                }
                return;
            }
            view0.addOnAttachStateChangeListener(new LifecycleAttachListener(view0, view0, this));
            return;
        }
        // Not attached at construction: the registry stays as built and only the listener is
        // installed.
        view0.addOnAttachStateChangeListener(new LifecycleAttachListener(view0, this, view0));
    }

    @Override  // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        return this.registry;
    }

    @Override  // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner0, Lifecycle.Event event0) {
        // Each event from the owner is turned into a state and applied here, so this lifecycle
        // tracks the owner's.
        this.registry.g(event0.a());
    }
}
