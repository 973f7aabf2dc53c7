/*
 * Refreshes the fragment's views with null as the selected value.
 */
package app.rewards.ui

internal class DismissCoroutine(
    private val owner: RewardsFragment,
) {
    suspend fun run() {
        owner.refreshViews(null)
    }
}
