/*
 * Contract for turning one Glide resource into another under decoding options.
 */
package app.bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface BitmapTransform {
    Resource transform(Resource resource, Options options);
}
