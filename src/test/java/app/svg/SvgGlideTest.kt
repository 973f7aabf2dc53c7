package app.svg

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** An SVG file loads through Glide's registry as GalleryGlide registers it (SvgDecoder, the transcoder). */
@RunWith(RobolectricTestRunner::class)
class SvgGlideTest {

    @Test
    fun svgFileLoadsAsPicture() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "shape.svg")
        file.writeText("""<svg xmlns="http://www.w3.org/2000/svg" width="40" height="20"><rect width="40" height="20" fill="red"/></svg>""")
        val future = Glide.with(app).`as`(PictureDrawable::class.java).load(file).submit()
        repeat(100) { if (!future.isDone) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        // The decoder sets the size to 100% over the document's view box: 100 wide, the height by its ratio.
        assertEquals(50, future.get().picture.height * 100 / future.get().picture.width)
    }
}
