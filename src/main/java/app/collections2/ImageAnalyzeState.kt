/*
 * Recognition state carrying the recognition data while an image is analysed.
 */
package app.collections2

import app.data.option.DalriDexUIWithPictograms as DalriDexWithPictograms

data class ImageAnalyzeState(val dalriDexUI: DalriDexWithPictograms) : RecognitionState()
