/*
 * Recognition state holding the finished recognition data with its pictograms.
 */
package app.collections2

import app.data.option.DalriDexUIWithPictograms as DalriDexWithPictograms

data class ResultsLoadedState(val dalriDexUI: DalriDexWithPictograms) : RecognitionState()
