package vigo.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The session that a feedback screen rates: the service (content) id, the session id that the
 * rating is sent for, and the rating type ("pb", "api", "call", "game"). It travels to
 * FeedbackActivity as the "sessionInfo" extra; an activity started without it rates with empty
 * values.
 */
public class VigoSessionInfo implements Parcelable {

    public String serviceId = "";
    public String sessionId = "";
    /** The rating type, sent as the "type" parameter of the rating. */
    public String metadata = "";

    public VigoSessionInfo() {
    }

    protected VigoSessionInfo(Parcel in) {
        serviceId = in.readString();
        sessionId = in.readString();
        metadata = in.readString();
    }

    public VigoSessionInfo setContentId(String contentId) {
        this.serviceId = contentId;
        return this;
    }

    public VigoSessionInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public VigoSessionInfo setRateType(String rateType) {
        this.metadata = rateType;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(sessionId);
        dest.writeString(metadata);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VigoSessionInfo> CREATOR = new Creator<VigoSessionInfo>() {
        @Override
        public VigoSessionInfo createFromParcel(Parcel in) {
            return new VigoSessionInfo(in);
        }

        @Override
        public VigoSessionInfo[] newArray(int size) {
            return new VigoSessionInfo[size];
        }
    };
}
