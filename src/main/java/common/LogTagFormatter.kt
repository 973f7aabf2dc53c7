package common

/** A log tag naming the screen and its instance. */
object LogTagFormatter {
    @JvmStatic
    fun format(hash: Int, name: String): String = name + hash

    @JvmStatic
    fun formatLogTagWithInstanceHash(hash: Int, name: String): String = format(hash, name)
}
