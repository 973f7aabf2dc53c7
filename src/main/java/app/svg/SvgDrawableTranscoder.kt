package app.svg

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * The SVG transcoder GalleryGlide registers as CompatHelper(9) (app/data/query/CompatHelper.kt, kind 9's
 * transcode, stays out of the build with its other roles): the decoded document drawn into a picture,
 * sized from its width and height, from one side and the view box, or 512x512 (AndroidSVG's renderToPicture).
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
        SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
}
