/*
 * Runs a palette callback on demand: when executed, it reads the callback currently held by the
 * owner's callbackRef and, if there is one, calls it with the target palette. Whether anything
 * happens depends only on whether the reference still holds a callback at run time.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;

import palette.ColorPalette;

public final class ListenerRunnable implements Runnable {
    public final ColorPalette target;
    public final PaletteTransformation owner;
    public final int kind;

    public ListenerRunnable(PaletteTransformation owner, ColorPalette target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // get() can yield null, and then the run does nothing; the reference is read when
                // the run starts, not when this object was built.
                Function1 callback1 = (Function1) owner.callbackRef.get();
                if (callback1 != null) {
                    callback1.invoke(target);
                }
                break;
            }
            default: {
                Function1 callback = (Function1) owner.callbackRef.get();
                if (callback != null) {
                    callback.invoke(target);
                }
                break;
            }
        }
    }
}
