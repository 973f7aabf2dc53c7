package i5

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.citations.CitationsFragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent

/**
 * The screens the questions list opens by route: addQa is the screen that asks a new question.
 */
object QaRoutes {
    val addQa: ActivityScreen = AddQaScreen
}

/**
 * Asks a new question (AddQuestionViewModel); it takes no arguments.
 */
object AddQaScreen : ActivityScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent("Add Question", "qa_add")

    override fun fragmentClass(): Class<out Fragment> = CitationsFragment::class.java

    override fun arguments(): Bundle? = null
}
