package com.sylerel.medical.app.executor

import java.util.concurrent.Executors

/** The older UI's background thread for disk work. */
object AppExecutors {
    private val diskIO = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(task: Runnable) = diskIO.execute(task)
}
