/*
 * Supplies a rate as the code and a query-string suffix as the name.
 */
package vigo.sdk;

class RateQueryParam extends PlaybackMetadata {

    private final int rate;

    RateQueryParam(int rate, String scenario) {
        this.rate = rate;
        this.label = scenario;
    }

    @Override
    Integer getCode() {
        return rate;
    }

    @Override
    String getName() {
        // Rate 4 with scenario "x" gives "&rate=4&scenario=x"; an empty scenario leaves only
        // "&rate=4".
        return "&rate=" + rate + (!this.label.isEmpty() ? "&scenario=" + this.label : "");
    }

}
