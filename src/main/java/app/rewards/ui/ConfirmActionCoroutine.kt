/*
 * Refreshes the views with whatever resultRef holds when run executes, not what it held at
 * construction.
 */
package app.rewards.ui

import kotlin.jvm.internal.Ref

internal class ConfirmActionCoroutine(
    private val owner: RewardsFragment,
    private val resultRef: Ref.ObjectRef<Int?>,
) {
    suspend fun run() {
        owner.refreshViews(resultRef.element)
    }
}
