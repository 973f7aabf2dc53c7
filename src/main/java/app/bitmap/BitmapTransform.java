package app.bitmap;

import app.common.Options;

import app.resource.Resource;

/**
 * Turns one resource into another; an implementation may recycle its input.
 */
public interface BitmapTransform {
    Resource transform(Resource resource, Options options);
}
