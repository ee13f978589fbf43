/* Stand-in for the Huawei HMS ads SDK (not served here): the parameters of an ad request. */
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
