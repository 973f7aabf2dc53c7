/*
 * Endlessly takes module lists from requestChannel and requests each batch's install in arrival
 * order.
 */
package app.language

internal suspend fun LanguageSyncObserver.refreshInstalled() {
    while (true) {
        val refreshModules = requestChannel.receive()
        requestSplitInstall(refreshModules)
    }
}
