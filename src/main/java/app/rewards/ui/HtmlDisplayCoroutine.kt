package app.rewards.ui

import android.os.Build
import android.text.Html
import android.view.View
import app.config.AppConfig
import com.google.android.gms.internal.ads.d_2
import kotlinx.coroutines.withContext

internal class HtmlDisplayCoroutine(
    private val owner: RewardsFragment,
) {
    suspend fun run() {
                        // The file read and HTML parse run on ioDispatcher. The view updates below
                        // run after withContext returns, on the caller's context.
                        val spanned = withContext(
                            owner.ioDispatcher
                        ) {
                            val context = owner.requireContext()

                            val text = FileHelper.text(context, R.raw.rewards_page_text)
                            // If the raw text cannot be read, the page shows empty content instead
                            // of failing.
                            val str = if (text != null)
                                // Every literal "$n" becomes the reward, e.g. "Earn $n coins" with
                                // reward 5 gives "Earn 5 coins".
                                text.replace(
                                    "\$n",
                                    (owner.preferencesHelper.config as AppConfig).rewardByEnterAppConfig.getRewardForEntry()
                                        .toString()
                                ) else ""
                            // API 24 and above use d_2.j. Older devices use the single-argument
                            // Html.fromHtml.
                            if (Build.VERSION.SDK_INT >= 24)  {
                                d_2.j(str)
                            }
                            else {
                                Html.fromHtml(str)
                            }

                        }
                        owner.binding.htmlTextView.text = spanned
                        // Content, text and footer appear, and loading hides, only once the text
                        // is ready.
                        owner.binding.htmlTextView.visibility = View.VISIBLE
                        owner.binding.contentView.visibility = View.VISIBLE
                        owner.binding.loadingView.visibility = View.GONE
                        owner.binding.footerView.visibility = View.VISIBLE

    }
}
