/*
 * Sets up Glide for the app in two steps. applyOptions fits the defaults to the device: it picks
 * RGB_565 or ARGB_8888 by SDK level and RAM, caps the default target size by memory and screen
 * size, and sizes the memory cache and pools. registerComponents adds an encrypted loader for
 * String models, SVG decoding to PictureDrawable and a loader for ImageSource models. It then
 * registers memory callbacks on the Application so Glide can react to memory events.
 */
package com.core.glide

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.os.Build
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.EntryPointAccessors
import app.util.CollectionUtils
import fetcher.ImageFetcherFactory
import app.memory.GlideMemoryCallbacks
import app.data.meta.ImageSource
import java.io.InputStream
import app.encryption.EncryptedFetcherFactory
import app.svg.SvgDecoder
import app.svg.SvgDrawableTranscoder
import com.bumptech.glide.load.ResourceDecoder
import com.caverock.androidsvg.SVG as SpellcheckHolder
import di.AppPreferencesEntryPoint as AppEntryPoint

@GlideModule
class GalleryGlide:AppGlideModule(){
    override fun applyOptions(context: Context, builder:GlideBuilder) {
        val metrics = context.resources.displayMetrics
        val screenW = metrics.widthPixels
        val screenH = metrics.heightPixels

        // Low-memory device: Android 8.0 or older, or under 2000 MB of RAM; cached after the first check.
        val lowMem = CollectionUtils.cachedLowMemory ?: run {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo().also(am::getMemoryInfo)
            // totalMem is in bytes, so dividing by 1,048,576 gives MiB. A 3 GiB device yields
            // 3072, which is not low-memory on Android 9.
            val ramMb = mi.totalMem / 1_048_576
            (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.O && ramMb >= 2_000)).also {
                // The value is stored only on the first pass. While cachedLowMemory is non-null,
                // the run block is skipped.
                CollectionUtils.cachedLowMemory = it
            }
        }
        val bigScreen = CollectionUtils.isLargeScreen(context)

        // Before Android 11 and with under 10000 MB of RAM, images are decoded as RGB_565.
        val capableDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .let { am ->
                        val mi = ActivityManager.MemoryInfo().also(am::getMemoryInfo)
                        // This is only reached below Android 11, because || short-circuits. A
                        // device with 8 GiB (8192 MiB) on Android 10 still gets RGB_565.
                        mi.totalMem / 1_048_576 >= 10_000
                    }
        val decodeFormat =
            if (capableDevice) DecodeFormat.PREFER_ARGB_8888
            else DecodeFormat.PREFER_RGB_565

        // Default target size: a third of the screen on low-memory devices, half on large screens.
        val maxXY = when {
            // lowMem wins over bigScreen because when takes the first matching branch. Integer
            // division means a 1080x2400 low-memory phone gets 360x800.
            lowMem    -> (screenW / 3) to (screenH / 3)
            bigScreen -> (screenW / 2) to (screenH / 2)
            else      -> screenW to screenH
        }

        // These options apply to requests that don't set their own. Static images and GIF frames
        // share one decode format, downsampling uses FIT_CENTER, hardware bitmaps are allowed only
        // from Android 9, and maxXY becomes the override size.
        val carrier = RequestOptions()
            .set(Downsampler.DECODE_FORMAT, decodeFormat)
            .set(GifOptions.DECODE_FORMAT, decodeFormat)
            .set(DownsampleStrategy.OPTION, DownsampleStrategy.FIT_CENTER)
            .set(Downsampler.ALLOW_HARDWARE_CONFIG, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            .override(maxXY.first, maxXY.second)
        builder.setDefaultRequestOptions(carrier)

        // The sizes come from Glide's calculator, which bases them on the device's memory and
        // screen. They are Int byte counts; the cache and bitmap pool take Long, while the array
        // pool takes Int.
        val calc = MemorySizeCalculator.Builder(context).build()
        val memCache = calc.getMemoryCacheSize()
        val bmpPool  = calc.getBitmapPoolSize()
        val arrPool  = calc.getArrayPoolSizeInBytes()

        // Large screens: halve the memory cache, bitmap pool and array pool.
        builder.setMemoryCache (LruResourceCache((if (bigScreen) memCache / 2 else memCache).toLong()))
        builder.setBitmapPool  (LruBitmapPool((if (bigScreen) bmpPool / 2 else bmpPool).toLong()))
        builder.setArrayPool   (LruArrayPool(if (bigScreen) arrPool / 2 else arrPool))

    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val appContext = context.applicationContext
        // Glide creates this module itself, so the preferences are fetched through a Hilt entry
        // point on the application context and passed to the encrypted fetcher.
        val appComponent = EntryPointAccessors.fromApplication(
            appContext,
            AppEntryPoint::class.java
        )
        // prepend places this factory ahead of Glide's built-in String-to-InputStream loaders, so
        // it is tried first for every String model.
        registry.prepend(
            String::class.java,
            InputStream::class.java,
            EncryptedFetcherFactory(appComponent.appPreferences(), context)
        )

        // This transcoder completes the SVG path. InputStream is decoded to SpellcheckHolder by
        // the decoder appended below, and this turns the result into a PictureDrawable.
        registry.register(SpellcheckHolder::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        registry.append(
            "legacy_append",
            InputStream::class.java,
            SpellcheckHolder::class.java,
            SvgDecoder(0) as ResourceDecoder<InputStream, SpellcheckHolder>
        )
        // Because this is appended, any loader already registered for ImageSource takes
        // precedence. GlideMemoryCallbacks is then registered only when the application context is
        // an Application.
        registry.append(ImageSource::class.java, InputStream::class.java, ImageFetcherFactory(context, 0))

        (context.applicationContext as? Application)
            ?.registerComponentCallbacks(GlideMemoryCallbacks(glide))
    }
}
