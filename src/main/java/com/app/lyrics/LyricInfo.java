package com.app.lyrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lyric linked to a track: the lyric's id and its type (the API's lyricType, the lyrics.type
 * column). The text itself is stored apart, in the lyrics table.
 */
public class LyricInfo implements Parcelable {

    public final long id;

    public final int lyricType;

    public LyricInfo(long id, int lyricType) {
        this.id = id;
        this.lyricType = lyricType;
    }

    protected LyricInfo(Parcel in) {
        id = in.readLong();
        lyricType = in.readInt();
    }

    public static final Creator<LyricInfo> CREATOR = new Creator<LyricInfo>() {
        @Override
        public LyricInfo createFromParcel(Parcel in) {
            return new LyricInfo(in);
        }

        @Override
        public LyricInfo[] newArray(int size) {
            return new LyricInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(lyricType);
    }
}
