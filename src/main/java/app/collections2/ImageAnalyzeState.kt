package app.collections2

import app.data.option.DalriDexWithPictograms

/**
 * Rendered by fragment.showImageAnalyze with the recognition it holds.
 */
data class ImageAnalyze(val dalriDexUI: DalriDexWithPictograms) : RecognitionState()
