/*
 * Sets each module's state flow to the given state. compareAndSet is retried against a freshly
 * read value whenever another writer changed the flow in between.
 */
package app.language

internal suspend fun Iterable<ModuleId>.applyStates(
    manager: LanguageSyncObserver,
    state: InstallState
) {
    for (moduleId in this) {
        val flow = manager.getOrCreateStateFlow(moduleId)
        do {
        } while (!flow.compareAndSet(flow.value, state))
    }
}
