/*
 * Stand-in for the Instreamatic Adman SDK (com.instreamatic.adman, not served here): what an Adman
 * instance asks the ad server for, built with AdmanRequest.Builder.
 */
package com.instreamatic.adman;

public class AdmanRequest {
    private final int siteId;

    private AdmanRequest(Builder builder) {
        this.siteId = builder.siteId;
    }

    public int getSiteId() {
        return siteId;
    }

    public static class Builder {
        private int siteId;

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public AdmanRequest build() {
            return new AdmanRequest(this);
        }
    }
}
