package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.util.TableInfo
import kotlinx.coroutines.Job
import okio.Sink
import okio.sink
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext

/**
 * Small helpers shared across the app: collections, streams, Room builders and device checks.
 */
object CollectionUtils {

    /** Whether this is a low-memory device; set after the first check. */
    @JvmStatic
    var cachedLowMemory: Boolean? = null

    /** Puts value under key and hands back a new, empty set of foreign keys for the same table. */
    @JvmStatic
    fun <K, V> putAndNewSet(map: MutableMap<K, V>, key: K, value: V): MutableSet<TableInfo.ForeignKey> {
        map[key] = value
        return LinkedHashSet()
    }

    /** The size of a collection, or defaultSize for other iterables. */
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, defaultSize: Int): Int =
        if (iterable is Collection<*>) iterable.size else defaultSize

    @JvmStatic
    fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> =
        Room.databaseBuilder(context, klass, name)

    @JvmStatic
    fun plusContext(job: Job, context: CoroutineContext): CoroutineContext = job + context

    /** A sink writing file from its start. */
    @JvmStatic
    fun sink(file: File): Sink = file.sink()

    /** Copies all of input to output through a buffer of bufferSize bytes; returns the count. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long =
        input.copyTo(output, bufferSize)

    /** Android 8.0 or older, or under 2000 MB of RAM; the answer is kept in cachedLowMemory. */
    @JvmStatic
    fun isLowEndDevice(context: Context): Boolean {
        cachedLowMemory?.let { return it }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo().also(activityManager::getMemoryInfo)
        val ramMb = memoryInfo.totalMem / 1_048_576
        val lowMemory = !(Build.VERSION.SDK_INT > Build.VERSION_CODES.O && ramMb >= 2_000)
        cachedLowMemory = lowMemory
        return lowMemory
    }

    /** A screen of at least 600 dp on its shorter side. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean {
        val configuration = context.resources.configuration
        return configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED &&
            configuration.smallestScreenWidthDp >= 600
    }
}
