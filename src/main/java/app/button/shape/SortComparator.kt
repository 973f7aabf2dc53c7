/*
 * Compares objects under one of three strategies chosen by mode, with extra supplying the context
 * each one needs: the toggle group, a key function or an area target. If the objects do not match
 * the mode, the casts throw ClassCastException.
 */
package app.button.shape

import android.util.Pair
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import sorting.SortableItem
import media.MediaMetadata
import picker.AreaTarget
import logging.Logger

// mode 0 orders toggle group buttons, mode 1 orders items by their string key,
// any other mode orders media by how close their area is to the target area.
class SortComparator(
    private val extra: Any,
    private val mode: Int,
) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        when (mode) {
            0 -> {
                val btn1 = a as MaterialButton
                val btn2 = b as MaterialButton
                val group = extra as MaterialButtonToggleGroup
                // Boolean ordering puts false first: unchecked before checked, then unpressed
                // before pressed, then lower child index first.
                var cmp = btn1.isChecked.compareTo(btn2.isChecked)
                if (cmp == 0) {
                    cmp = btn1.isPressed.compareTo(btn2.isPressed)
                    if (cmp == 0) {
                        cmp = group.indexOfChild(btn1).compareTo(group.indexOfChild(btn2))
                    }
                }
                return cmp
            }
            1 -> {
                val x = a
                val key = extra as (SortableItem) -> Any
                val va = key((x as SortableItem)).toString()
                val kb = key((b as SortableItem)).toString()
                // Both keys are turned into strings and passed to e_2.k, whose result is returned
                // as is.
                return com.bumptech.glide.e_2.k(va, kb)
            }
            else -> {
                val aw = (a as Pair<*, MediaMetadata>).second.getInt("width") * a.second.getInt("height")
                val bw = (b as Pair<*, MediaMetadata>).second.getInt("width") * b.second.getInt("height")
                val ta = extra as AreaTarget
                // Example: with a target of 6000, a is 100x50 (diff 1000) and b is 80x80 (diff
                // 400), so b sorts first.
                val diff1 = Math.abs(aw - ta.area)
                val diff2 = Math.abs(bw - ta.area)
                Logger.log("DefaultMediaPicker", "AreaComparator: obj1 - %d, obj2 - %d", arrayOf<Any>(Integer.valueOf(diff1), Integer.valueOf(diff2)))
                return when {
                    diff1 < diff2 -> -1
                    diff1 > diff2 -> 1
                    else -> 0
                }
            }
        }
    }
}
