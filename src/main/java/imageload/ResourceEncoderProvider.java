package imageload;

import resource.Resource;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {

    /**
     * Lets the options choose how the resource is encoded.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
