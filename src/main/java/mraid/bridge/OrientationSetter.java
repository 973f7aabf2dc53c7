/*
 * Single-method callback that receives an orientation as an int.
 */
package mraid.bridge;

public interface OrientationSetter {
   void setOrientation(int orientation);
}
