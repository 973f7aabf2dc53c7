package app.collections2

import app.data.option.DalriDexWithPictograms

/**
 * ResultsRefresher reads this state to build the report screen arguments.
 */
data class ResultsLoaded(val dalriDexUI: DalriDexWithPictograms) : RecognitionState()
