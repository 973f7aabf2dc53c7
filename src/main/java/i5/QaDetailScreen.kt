package i5

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.citations.ui.CitationsFragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.util.BundleBuilder

/**
 * One stored question with its answer and sources. QuestionDetailViewModel reads the question id
 * from "qa_id".
 */
data class QaDetailScreen(val qaId: Long) : ActivityScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent("Question Detail", "qa_detail")

    override fun fragmentClass(): Class<out Fragment> = CitationsFragment::class.java

    override fun arguments(): Bundle? {
        val builder = BundleBuilder(1)
        builder.put(qaId, "qa_id")
        return builder.build()
    }
}
