/*
 * Gson-mapped response holding one int read from the JSON key retryInterval, left at 0 when the
 * key is absent; equals, hashCode and toString all depend only on that value.
 */
package app.auth2;

import com.google.gson.annotations.SerializedName;

public final class PhoneVerificationCodeResponse {

    @SerializedName("retryInterval")
    private int retryInterval = 0;

    public final int getRetryInterval() {
        return this.retryInterval;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof PhoneVerificationCodeResponse) && this.retryInterval == ((PhoneVerificationCodeResponse) obj).retryInterval);
    }

    @Override
    public int hashCode() {
        // The hash is the int itself, so equal objects always get equal hashes.
        return this.retryInterval;
    }

    @Override
    public String toString() {
        return "PhoneVerificationCodeResponse(retryInterval=" + this.retryInterval + ")";
    }
}
