/*
 * Compresses the Bitmap inside a resource into a byte array using the stored format and quality.
 * The source resource is recycled, and the bytes come back as a BytesResource. The no-argument
 * constructor selects JPEG at quality 100. The second constructor stores a ResourceKey as the
 * format, and compression then falls back to JPEG.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.common.Options;

import app.resource.BytesResource;
import app.resource.Resource;
import app.resource.ResourceKey;

import java.io.ByteArrayOutputStream;

public final class JpegEncoder implements BitmapTransform {
    public final Comparable format;
    public final int quality;

    public JpegEncoder() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        this.format = format;
        this.quality = 100;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A ResourceKey format is not a CompressFormat, so it resolves to JPEG here.
        Bitmap.CompressFormat compressFormat = this.format instanceof Bitmap.CompressFormat
                ? (Bitmap.CompressFormat) this.format : Bitmap.CompressFormat.JPEG;
        ((Bitmap) resource.get()).compress(compressFormat, this.quality, stream);
        // Recycling must follow compress, because it releases the bitmap that was just read.
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    public JpegEncoder(ResourceKey format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
