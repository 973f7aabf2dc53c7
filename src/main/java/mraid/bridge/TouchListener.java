/*
 * Single-method callback that takes a MotionEvent and returns a boolean.
 */
package mraid.bridge;

import android.view.MotionEvent;

public interface TouchListener {
   boolean onTouch(MotionEvent event);
}
