package vigo.sdk;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The content kinds the SDK knows: each session's content id (put) and each URL part the app asked
 * to track (register) maps to its ContentType. The last one put or registered is the service token
 * that the balancer polling and the transport test config are fetched for.
 */
public class ContentTypeRegistry {

    private final Map<String, ContentType> types = new HashMap<>();

    private volatile String token;

    public synchronized void put(String contentId, ContentType type) {
        types.put(contentId, type);
        token = contentId;
    }

    public synchronized void register(String partialUrl, ContentType type) {
        types.put(partialUrl, type);
        token = partialUrl;
    }

    public synchronized ContentType get(String key) {
        return types.get(key);
    }

    /** The service token, or null while no session has registered its content. */
    public String getToken() {
        return token;
    }

    /**
     * The CDN names of the registered kinds, as the CDN config and setCdnLocation name them
     * ("cdnVideo", "cdnAudio" ...).
     */
    public synchronized Set<String> getCdnTypes() {
        Set<String> cdnTypes = new LinkedHashSet<>();
        for (ContentType type : types.values()) {
            String name = type.name().toLowerCase(Locale.US);
            cdnTypes.add("cdn" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return cdnTypes;
    }
}
