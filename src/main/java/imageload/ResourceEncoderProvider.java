/*
 * Glide Encoder for Resource values that also reports, for given Options, which EncodeStrategy to
 * use.
 */
package imageload;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {

    EncodeStrategy getEncodeStrategy(Options options);
}
