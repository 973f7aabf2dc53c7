/*
 * Keeps a RequestHost, a request map and a RequestDispatcher built from this registry and shared
 * lazy defaults. The companion ranks Glide priorities by weight, from IMMEDIATE at 4 down to LOW
 * at 1.
 */
package app.requests.priority

import com.bumptech.glide.Priority
import dispatch.RequestDispatcher
import java.util.EnumMap
import java.util.HashMap

internal class RequestPriorityRegistry(requestManager: RequestHost) {
  private val requestManager2: RequestHost

  val requestMap = HashMap<Any, Any>()
  val requestDispatcher: RequestDispatcher

  companion object {
    // numeric weight of each priority level
    private val priorityWeights: EnumMap<Priority, Int> = EnumMap<Priority, Int>(Priority::class.java)
    /**
     * Created at most once, on first access, and shared by every registry instance.
     */
    private val lazyDefaults: Lazy<IDispatcher.Defaults> = lazy { IDispatcher.Defaults() }

    init {
      priorityWeights.put(Priority.IMMEDIATE, 4)
      priorityWeights.put(Priority.HIGH, 3)
      priorityWeights.put(Priority.NORMAL, 2)
      priorityWeights.put(Priority.LOW, 1)
    }
  }

  init {
    requestManager2 = requestManager
    // When this runs, requestMap and requestManager2 are already set, but requestDispatcher is not
    // yet assigned.
    requestDispatcher = RequestDispatcher(this, lazyDefaults)
  }
}
