/*
 * One class serves two transition roles chosen by kind, and the meaning of target and callback
 * changes with it. For kind 0 they are a DetailInfoFragment and a WeakReference to its binding;
 * for any other kind they are a MotionLayout and a CoroutineContinuation.
 */
package app.article;

import androidx.constraintlayout.motion.widget.MotionLayout;

import bindings.DetailBinding;
import coroutines.CoroutineContinuation;
import motion.TransitionCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * Transition callback. Kind 0 toggles nested scrolling of the content by transition progress;
 * any other kind removes itself on completion and resumes the waiting continuation.
 */
public final class MotionListener implements TransitionCallback {
    public final int kind;
    public final Object target;
    public final Object callback;

    public MotionListener(int kind, Object target, Object callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    private final void onTransitionTrigger(MotionLayout layout, float progress) {}

    private final void onTransitionStart() {}

    @Override
    public final void onCompleted() {
        switch (kind) {
            case 0:
                return;
            default:
                // The listener drops itself from the CopyOnWriteArrayList in the layout's b0 field
                // before resuming; that list type allows removal while it is being iterated.
                CopyOnWriteArrayList copyOnWriteArrayList = ((MotionLayout) target).b0;
                if (copyOnWriteArrayList != null) {
                    copyOnWriteArrayList.remove(this);
                }
                ((CoroutineContinuation) callback).resumeWith(Unit.INSTANCE);
                return;
        }
    }

    @Override
    public final void onProgress(MotionLayout motionLayout, float f) {
        switch (kind) {
            case 0:
                Object fragment = this.target;
                Object bindingRef = this.callback;
                // After a failed transition, scrolling is left as it is.
                if (!((DetailInfoFragment) fragment).transitionFailed) {
                    DetailBinding binding = (DetailBinding) ((WeakReference) bindingRef).get();
                    // The binding is held weakly and may already be gone, in which case nothing
                    // changes.
                    if (binding != null) {
                        // Nested scrolling stays on while progress is under 0.97 and turns off
                        // from there: at 0.5 it is enabled, at 0.97 or 1.0 disabled.
                        binding.contentView.setNestedScrollingEnabled(f < (float) 0.97f);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
