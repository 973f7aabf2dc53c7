/*
 * Loads the rewards page HTML on the owner's IO dispatcher, puts the entry reward amount in place
 * of the literal "$n" marker, and parses the result into styled text. It then returns to the
 * caller's context, shows the text, content and footer, and hides the loading view. All view
 * updates happen after parsing has finished, so the loading view stays up until the text is ready.
 */
package app.rewards.ui

import android.os.Build
import android.text.Html
import android.view.View
import app.R
import kotlinx.coroutines.withContext

internal class HtmlDisplayCoroutine(
    private val owner: RewardsFragment,
) {
    suspend fun run() {
                        val spanned = withContext(
                            owner.ioDispatcher
                        ) {
                            val context = owner.requireContext()

                            // use closes the reader even when reading throws, and readText loads
                            // the whole resource into memory.
                            val text = context.resources.openRawResource(R.raw.rewards_page_text).bufferedReader().use { it.readText() }
                            val str = if (text != null)
                                // "\$n" is the two characters dollar and n, not a template, so
                                // every occurrence gets the reward value.
                                text.replace(
                                    "\$n",
                                    owner.preferencesHelper.config.rewardByEnterAppConfig.rewardForEntry
                                        .toString()
                                ) else ""
                            // API 24 and above use the flags form of Html.fromHtml. Older devices use the single-argument
                            // Html.fromHtml.
                            if (Build.VERSION.SDK_INT >= 24)  {
                                Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                            }
                            else {
                                Html.fromHtml(str)
                            }

                        }
                        // The code after withContext resumes in the caller's context, so these
                        // view writes run there and not on the IO dispatcher.
                        owner.binding.htmlTextView.text = spanned
                        owner.binding.htmlTextView.visibility = View.VISIBLE
                        owner.binding.contentView.visibility = View.VISIBLE
                        owner.binding.loadingView.visibility = View.GONE
                        owner.binding.footerView.visibility = View.VISIBLE

    }
}
