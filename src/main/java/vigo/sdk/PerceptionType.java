package vigo.sdk;

/**
 * A kind of quality question (perception) the server can configure. Its code names it everywhere:
 * as the key of its settings in the server config and the stored config, in the feedback intent,
 * and as the rating's scenario.
 */
public enum PerceptionType {
    PERCEPTION_1("p_1");

    private final String key;

    PerceptionType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The type with this code, or null for an unknown or null code. */
    public static PerceptionType fromString(String key) {
        for (PerceptionType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
