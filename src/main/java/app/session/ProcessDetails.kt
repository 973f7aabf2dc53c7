/*
 * A data class grouping a process name, pid, importance and default-process flag.
 */
package app.session

data class ProcessDetails(
    val processName: String,
    val pid: Int,
    val importance: Int,
    val isDefaultProcess: Boolean
)
