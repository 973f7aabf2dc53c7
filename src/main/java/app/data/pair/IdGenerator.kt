package app.data.pair

import java.util.concurrent.atomic.AtomicInteger

/** Hands out the ids of the filter values set in this process. */
object IdGenerator {
    @JvmField
    val counter = AtomicInteger()
}
