/*
 * Turns an image resource backed by a ByteBuffer into a plain byte-array resource. Mode 0 passes
 * the resource through unchanged. Any other mode unwraps the ImageWrapper to reach its ByteSource
 * buffer and extracts its bytes. The buffer's own backing array is returned when it exactly spans
 * the data. Otherwise the bytes from index 0 up to the limit are copied out.
 */
package app.bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import app.resource.ArrayRange;
import app.resource.BufferUtils;
import app.resource.ByteSource;
import app.resource.BytesResource;
import app.resource.ImageWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferToBytes implements BitmapTransform {
    /**
     * Shared pass-through instance; mode 0 returns its input untouched.
     */
    public static final BufferToBytes IDENTITY = new BufferToBytes(0);
    public final int mode;

    public BufferToBytes(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        // Only 0 is special-cased; every other mode value takes the byte-extraction path.
        switch (this.mode) {
            case 0:
                return resource;
            default:
                Object wrapper = resource.get();
                ByteSource source = (ByteSource) ((ImageWrapper) wrapper).state.source;
                ByteBuffer byteBuffer = source.getBuffer();
                AtomicReference ref = BufferUtils.REF;
                ArrayRange arrayRange = null;
                // Read-only and direct buffers expose no array, so arrayRange stays null and the
                // copy path runs.
                if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
                    byte[] array = byteBuffer.array();
                    int offset = byteBuffer.arrayOffset();
                    int limit = byteBuffer.limit();
                    arrayRange = new ArrayRange(array, offset, limit);
                }
                // Reuse the backing array only when it covers the whole buffer, otherwise copy.
                byte[] bytes = arrayRange != null && arrayRange.offset == 0 && arrayRange.limit == ((byte[]) arrayRange.array).length ? byteBuffer.array() : null;
                if (bytes == null) {
                    // Reading through a read-only duplicate leaves the source buffer's position
                    // untouched.
                    ByteBuffer readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
                    bytes = new byte[readOnlyBuffer.limit()];
                    ((Buffer) readOnlyBuffer).position(0);
                    readOnlyBuffer.get(bytes);
                }
                return new BytesResource(bytes);
        }
    }
}
