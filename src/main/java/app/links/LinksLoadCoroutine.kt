/*
 * Builds a LinksLoadBlock from the context, store and use case, plus a LinksReadBlock of kind 2,
 * and passes both to `s_2.s`.
 */
package app.links

import N6.s_2
import android.content.Context

suspend fun loadLinks(
    appContext: Context,
    linksStore: LinksStore,
    useCase: String
) {
    s_2.s(
        LinksLoadBlock(
            appContext,
            linksStore,
            useCase,
            null
        ),
        LinksReadBlock(2, null)
    )
}
