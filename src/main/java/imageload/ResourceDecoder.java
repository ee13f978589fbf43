/*
 * Decoder contract: handles says whether an input can be decoded with the given Options, and
 * decode produces a Resource for the requested width and height.
 */
package imageload;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T t, int width, int height, Options options) throws IOException;

    boolean handles(T t, Options options) throws IOException;
}
