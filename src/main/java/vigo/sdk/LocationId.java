package vigo.sdk;

/**
 * A place in the app where the SDK may ask for the location. Its code ("l_" and the location's
 * number) names it in the stored config and the feedback intent; the server config and the rating
 * use the number alone.
 */
public enum LocationId {
    LOCATION_1("l_1");

    private final String key;

    LocationId(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The location with this code, or null for an unknown or null code. */
    public static LocationId fromString(String key) {
        for (LocationId id : values()) {
            if (id.key.equals(key)) {
                return id;
            }
        }
        return null;
    }
}
