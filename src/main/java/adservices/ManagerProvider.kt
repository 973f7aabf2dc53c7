/*
 * Builds a fresh ad-services client on every call, using the kind fixed at construction. The
 * platform manager is always fetched from the constructor's context; the context passed to invoke
 * is ignored.
 */
package adservices

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import topics.TopicsClient

// kind 0 builds a measurement client, any other kind a topics client.
class ManagerProvider(private val context: Context, private val kind: Int) : (Context) -> Any {

    override fun invoke(it: Context): Any {
        return when (kind) {
            0 -> {
                val manager = MeasurementManager.get(context)
                MeasurementClientImpl(manager)
            }
            // Kind 1 passes 0 to TopicsClient, while every kind other than 0 and 1 passes 1.
            1 -> {
                val manager = TopicsManager.get(context)
                TopicsClient(manager, 0)
            }
            else -> {
                val manager = TopicsManager.get(context)
                TopicsClient(manager, 1)
            }
        }
    }
}
