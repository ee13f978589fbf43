/*
 * Glide Key that turns a Resource into another of the same type for a target width and height.
 */
package imageload;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends com.bumptech.glide.load.Key {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
