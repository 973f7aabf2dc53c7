package com.sylerel.medical.app.ui.features.qa_service.ui

import androidx.navigation.fragment.NavHostFragment
import com.sylerel.medical.app.R
import com.sylerel.medical.app.events.EventLaunchAds
import logging.AppLogger

/** The add button opens the ask scene of the Q&A graph. */
internal fun QAActivity.addNewQuestion() {
    (supportFragmentManager.findFragmentById(R.id.qaNavHostFragment) as NavHostFragment).navController.navigate(R.id.add_question_destination)
}

/** The ad launch's parameter: the entity it was asked for. */
internal val EventLaunchAds.params: Int get() = entityId

/** An ad launch on the detail: the ad networks are the stand-ins, which load no ad, so none shows. */
internal fun QADetailFragment.showAds(event: EventLaunchAds) {
    AppLogger.d("QADetailFragment") { "no ad loaded for ${event.entityId}" }
}
