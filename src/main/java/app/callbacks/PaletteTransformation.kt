/*
 * Computes a color palette for an image as a side effect of a bitmap transformation, and returns
 * the input bitmap unchanged on every path that does not throw. transform first looks up a shared
 * LRU cache keyed by the model string. On a miss it copies hardware bitmaps, squeezes the image
 * into a square a quarter of its shorter side, caps it near 112×112 pixels, quantizes the pixels
 * and picks one swatch per target. The palette is then cached, and on a hit or a miss it is posted
 * to the main thread through ListenerRunnable. Equality, hash code and disk cache key all derive
 * from the same model string.
 */
package app.callbacks

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.common.CacheKey
import app.embedding.EmbeddingDbFunction
import bitmappool.BitmapPool
import collection.edit.MemoryLruCache
import java.lang.ref.WeakReference
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.ceil
import palette.ColorPalette
import palette.ColorQuantizer
import palette.PaletteFilter
import palette.PaletteSwatch
import palette.PaletteTarget
import transformation.BitmapTransformation

class PaletteTransformation(
    val model: Any,
    callback: EmbeddingDbFunction?,
) : BitmapTransformation() {

    /**
     * Held weakly, so this transformation does not by itself keep the callback reachable; get()
     * can return null once the callback has been collected.
     */
    val callbackRef = WeakReference(callback)
    /**
     * Models with equal toString() output share one cache entry, one disk cache key and equality,
     * so the palette computed for one is returned for the other.
     */
    val cacheKey = model.toString()
    /**
     * transform may run on any thread; delivery is posted to the main looper, so listeners run on
     * the UI thread in the order they were posted.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun transform(
        pool: BitmapPool,
        bitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Handle palette cache.
        val cachedPalette = paletteCache.get(cacheKey) as ColorPalette?
        if (cachedPalette != null) {
            // Deliver the palette on the UI thread.
            mainHandler.post(ListenerRunnable(this, cachedPalette, DELIVER_CACHED))
            // A cache hit skips all pixel work, and the bitmap is returned as received.
            return bitmap
        }

        // Hardware bitmaps are copied to ARGB_8888 before their pixels are read.
        val paletteSourceBitmap =
            if (bitmap.config == android.graphics.Bitmap.Config.HARDWARE) {
                bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false)
            } else {
                bitmap
            }
        // The shorter side sets both target dimensions, so a non-square image is squashed into a
        // square: a 1000×600 bitmap gives 600 / 4 = 150 and is scaled to 150×150.
        val sourceWidth = minOf(paletteSourceBitmap.width, paletteSourceBitmap.height)

        var scaledSampleSize = sourceWidth / 4
        // Sample size is at least 1 pixel.
        if (scaledSampleSize < 1) scaledSampleSize = 1
        // Scaled without filtering; its area decides whether the second resize below is needed.
        val scaledBitmap = android.graphics.Bitmap.createScaledBitmap(
            paletteSourceBitmap,
            scaledSampleSize,
            scaledSampleSize,
            false
        )

        // Generates palette from the palette bitmap.
        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
            // On this path the transformation ends in an exception, and nothing is cached or
            // delivered.
            throw IllegalArgumentException("Bitmap is not valid")
        }
        val filters = mutableListOf<PaletteFilter>()
        val availableRegions = mutableListOf<PaletteTarget>()
        filters.add(ColorPalette.DEFAULT_FILTER)
        availableRegions.add(PaletteTarget.LIGHT_VIBRANT)
        availableRegions.add(PaletteTarget.VIBRANT)
        availableRegions.add(PaletteTarget.DARK_VIBRANT)
        availableRegions.add(PaletteTarget.LIGHT_MUTED)
        availableRegions.add(PaletteTarget.MUTED)
        availableRegions.add(PaletteTarget.DARK_MUTED)
        val resizeArea = 112 * 112
        val scaledWidth = scaledBitmap.width
        val scaledHeight = scaledBitmap.height
        val bitmapArea = scaledWidth * scaledHeight
        val resizeArea1 = resizeArea
        // Scale factor that brings the area down to at most 112 × 112 = 12544 pixels; -1.0 marks
        // that no second resize is needed. For 150×150 = 22500 the factor is about 112 / 150 ≈
        // 0.747, while a 100×100 bitmap is kept as is.
        val resizeScale = if (bitmapArea > resizeArea1) {
            Math.sqrt(resizeArea1.toDouble() / bitmapArea)
        } else {
            -1.0
        }
        val resizedBitmap = if (resizeScale <= 0) {
            scaledBitmap
        } else {
            // Each side is rounded up, so the result is never smaller than one pixel per side and
            // may exceed 112 by a rounding step.
            android.graphics.Bitmap.createScaledBitmap(
                scaledBitmap,
                ceil(scaledWidth * resizeScale).toInt(),
                ceil(scaledHeight * resizeScale).toInt(),
                false
            )
        }
        // Pixels are read row by row with a stride equal to the width, so the array holds width ×
        // height ARGB ints.
        val pixels = IntArray(resizedBitmap.width * resizedBitmap.height)
        resizedBitmap.getPixels(pixels, 0, resizedBitmap.width, 0, 0, resizedBitmap.width, resizedBitmap.height)
        // Quantization works on the copied pixel array, which is why the resized bitmap can be
        // recycled right after.
        val builder = ColorQuantizer(
            pixels,
            if (filters.isEmpty()) null else filters.toTypedArray()
        )
        // Only the extra bitmap from the second resize is recycled; when no resize happened it is
        // the same object as scaledBitmap and is left alone.
        if (resizedBitmap != scaledBitmap) {
            resizedBitmap.recycle()
        }

        // Loop through each of the regions.
        val swatches = builder.quantizedColors
        val palette = ColorPalette(swatches, availableRegions)
        val regionCount = availableRegions.size
        val usedColors = palette.usedColors
        // Targets are handled in list order, and a chosen swatch is marked used, so earlier
        // targets get first pick: a swatch taken by LIGHT_VIBRANT can no longer be chosen for
        // VIBRANT.
        for (i in 0 until regionCount) {
            val region = availableRegions[i]
            val hslWeights = region.weights
            val saturationTargets = region.saturationTargets
            val lightnessTargets = region.lightnessTargets
            var combinedWeight = 0.0f
            // Positive weights are rescaled to sum to 1 and non-positive ones are left out;
            // weights 1, 2, 1 sum to 4 and become 0.25, 0.5, 0.25. An all-zero set stays
            // unchanged, which avoids dividing by zero.
            for (weight in hslWeights) {
                if (weight > 0.0f) {
                    combinedWeight += weight
                }
            }
            if (combinedWeight != 0f) {
                for (j in hslWeights.indices) {
                    val weight = hslWeights[j]
                    if (weight > 0.0f) {
                        hslWeights[j] = weight / combinedWeight
                    }
                }
            }
            val swatchCount = palette.swatches.size
            var maxScoreSwatch: PaletteSwatch? = null
            var maxScore = 0.0f
            for (j in 0 until swatchCount) {
                val swatch = palette.swatches[j]
                val hsl = swatch.getHsl()
                // Indices 0 and 2 of each target array are the inclusive minimum and maximum. A
                // swatch outside either range, or whose color was already picked for an earlier
                // target, is skipped.
                if (!(hsl[1] >= saturationTargets[0] && hsl[1] <= saturationTargets[2] &&
                        hsl[2] >= lightnessTargets[0] && hsl[2] <= lightnessTargets[2]) ||
                    usedColors.get(swatch.rgb)
                ) {
                    continue
                }
                // Popularity is measured against the dominant swatch's population, and 1 is used
                // when there is no dominant swatch.
                val score = compositeScore(
                    saturationTargets,
                    lightnessTargets,
                    hslWeights,
                    hsl,
                    swatch.population,
                    palette.dominantSwatch?.population ?: 1
                )
                // The first eligible swatch is taken even with a score of 0; a later one replaces
                // it only with a strictly higher score, so ties keep the earlier swatch.
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScoreSwatch = swatch
                    maxScore = score
                }
            }
            maxScoreSwatch?.let {
                usedColors.append(it.rgb, true)
            }
            // A target with no eligible swatch is mapped to null.
            palette.selectedSwatches[region] = maxScoreSwatch
        }
        // Cleared once every target has been processed, so the used-color marks do not carry over
        // past this selection.
        usedColors.clear()

        // Add palette in the cache.
        paletteCache.put(cacheKey, palette)
        // Deliver the palette on UI thread.
        mainHandler.post(ListenerRunnable(this, palette, DELIVER_CALCULATED))
        // Return original bitmap.
        return bitmap
    }

    /**
     * Mixes the fixed id bytes with the model string, matching equals and hashCode, so each model
     * string gets its own disk cache entry.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(cacheKey.toByteArray(CacheKey.CHARSET))
    }

    /**
     * The callback takes no part in equality: two instances for the same model string are equal
     * even when their callbacks differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is PaletteTransformation && other.cacheKey == cacheKey
    }

    override fun hashCode(): Int {
        // Consistent with equals because it depends only on cacheKey; the added constant only
        // shifts the value.
        return cacheKey.hashCode() + 660694070
    }

    companion object {
        // Id to include in messageDigest.
        val idBytes = "com.core.glide.transformation.PaletteTransformation"
            .toByteArray(CacheKey.CHARSET)

        // Cache of generated palettes, keyed by the model string.
        val paletteCache = MemoryLruCache(50, 1)

        // Delivery kinds passed to ListenerRunnable.
        private const val DELIVER_CACHED = 0
        private const val DELIVER_CALCULATED = 1

        /**
         * Weighted sum of three terms, each counted only when its weight is positive: closeness of
         * saturation to the ideal at index 1, closeness of lightness to its ideal, and population
         * relative to the largest. With weights 0.25, 0.5, 0.25, saturation 0.8 against 1.0,
         * lightness 0.45 against 0.5 and population 50 of 200, the sum is 0.2 + 0.475 + 0.0625 =
         * 0.7375.
         */
        private fun compositeScore(
            saturationTargets: FloatArray,
            lightnessTargets: FloatArray,
            weights: FloatArray,
            hslSwatch: FloatArray,
            popularity: Int,
            highestPopulation: Int
        ): Float {
            var combinedScore = 0.0f
            if (weights[0] > 0.0f) {
                combinedScore += weights[0] * (1.0f - abs(hslSwatch[1] - saturationTargets[1]))
            }
            if (weights[1] > 0.0f) {
                combinedScore += weights[1] * (1.0f - abs(hslSwatch[2] - lightnessTargets[1]))
            }
            if (weights[2] > 0.0f) {
                combinedScore += weights[2] * (popularity.toFloat() / highestPopulation)
            }
            return combinedScore
        }
    }
}
