/*
 * Feedback metadata for a location prompt whose name adds location and scenario (the label)
 * parameters, e.g. &location=true&scenario=x.
 */
package vigo.sdk;

public class LocationParams extends PlaybackMetadata{

    private final boolean location;
    public LocationParams(boolean location, String layoutName) {
        this.location = location;
        this.label = layoutName;
    }

    @Override
    Integer getCode() {
        return null;
    }

    @Override
    String getName() {
        return "&location=" + this.location + "&scenario=" + this.label;
    }
}
