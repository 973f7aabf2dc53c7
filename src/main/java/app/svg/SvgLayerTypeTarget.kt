/*
 * Switches a view to software rendering when a load succeeds and resets its layer type to none
 * when the load fails.
 */
package app.svg

import android.view.View
import engine.LoadException
import request.LoadListener
import target.LoadTarget
import target.ViewLoadTarget

    class SvgLayerTypeTarget : LoadListener {
        override fun onResourceReady(resource: Any?, model: Any, target: LoadTarget, dataSource: Int) {
            if (target is ViewLoadTarget) {
                target.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }

        /**
         * Failure casts without a type check, so a target that is not a view target throws
         * ClassCastException.
         */
        override fun onLoadFailed(exception: LoadException?, target: LoadTarget) {
            val view: View = (target as ViewLoadTarget).view
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }
