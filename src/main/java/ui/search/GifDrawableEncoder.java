package ui.search;

import android.util.Log;

import app.common.EncodeOptions;
import app.common.FileEncoder;

import gif.AnimatedGif;
import gif.FrameSource;

import io.BufferFiles;

import java.io.File;
import java.io.IOException;

import resources.ResourceHandle;

/**
 * A {@link FileEncoder} that encodes GIFs by writing the raw bytes that are currently
 * in memory to disk; the options are ignored.
 */
public final class GifDrawableEncoder implements FileEncoder {
    @Override  // app.common.FileEncoder
    public int getEncodeStrategy(EncodeOptions options0) {
        // The same strategy is returned whatever the options.
        return 1;
    }

    @Override  // app.common.FileEncoder
    public boolean encode(Object object0, File file0, EncodeOptions options0) {
        // object0 must be a ResourceHandle holding an AnimatedGif, or this throws
        // ClassCastException.
        AnimatedGif animatedGif0 = (AnimatedGif)((ResourceHandle)object0).get();
        try {
            BufferFiles.writeToFile(((FrameSource)animatedGif0.state.frameSource).getBuffer(), file0);
            return true;
        }
        catch(IOException iOException0) {
            // Level 5 is Log.WARN, so the failure is logged only when warnings are enabled for
            // this tag.
            if(Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", iOException0);
            }
            // A write failure is reported as false; the IOException does not escape.
            return false;
        }
    }
}
