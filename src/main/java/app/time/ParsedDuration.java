package app.time;

/**
 * Represents a parsed ISO 8601 duration (e.g., "P1Y2M3DT4H5M6S").
 * Includes both date and time components, and supports positive or negative durations.
 *
 * <p>This class is typically created using {@link DurationParser#parse(String)}.</p>
 */
public class ParsedDuration {
    /**
     * negative records only the leading sign. A part keeps its own sign, so -P-1D has negative
     * true and days -1. Each Integer is null when its part was absent from the input.
     */
    private final boolean negative;
    private final Integer years;
    private final Integer months;
    private final Integer weeks;
    private final Integer days;
    private final Integer hours;
    private final Integer minutes;
    private final Integer seconds;

    /**
     * Package-private, so code outside app.time obtains instances through Builder.
     */
    ParsedDuration(boolean isNegative, Integer years, Integer months, Integer weeks, Integer days,
                   Integer hours, Integer minutes, Integer seconds) {
        this.negative = isNegative;
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * @return Number of days in the duration, or null if not present.
     */
    public Integer getDays() {
        return this.days;
    }

    /**
     * @return Number of months in the duration, or null if not present.
     */
    public Integer getMonths() {
        return this.months;
    }

    /**
     * @return Number of weeks in the duration, or null if not present.
     */
    public Integer getWeeks() {
        return this.weeks;
    }

    /**
     * Builder class for {@link ParsedDuration}, used for fluent construction.
     */
    public static class Builder {
        /**
         * Unset parts stay null and negative stays false. A setter called twice keeps the last
         * value.
         */
        private boolean negative;
        private Integer years;
        private Integer months;
        private Integer weeks;
        private Integer days;
        private Integer hours;
        private Integer minutes;
        private Integer seconds;

        /**
         * Builds and returns an immutable {@link ParsedDuration} instance.
         *
         * @return A new ParsedDuration object.
         */
        public ParsedDuration build() {
            // Each call makes a new instance from the current fields, so one builder can produce
            // several.
            return new ParsedDuration(this.negative, this.years, this.months, this.weeks, this.days,
                    this.hours, this.minutes, this.seconds);
        }

        public Builder setDays(Integer days) {
            this.days = days;
            return this;
        }

        public Builder setHours(Integer hours) {
            this.hours = hours;
            return this;
        }

        public Builder setMinutes(Integer minutes) {
            this.minutes = minutes;
            return this;
        }

        public Builder setMonths(Integer months) {
            this.months = months;
            return this;
        }

        public Builder setNegative(boolean negative) {
            this.negative = negative;
            return this;
        }

        public Builder setSeconds(Integer seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder setWeeks(Integer weeks) {
            this.weeks = weeks;
            return this;
        }

        public Builder setYears(Integer years) {
            this.years = years;
            return this;
        }
    }
}
