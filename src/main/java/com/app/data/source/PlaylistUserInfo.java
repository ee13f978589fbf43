/*
 * Holds an immutable id, visibility flag and name for a playlist, which can be passed between
 * components as a Parcelable and compared by value on all three fields.
 */
package com.app.data.source;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistUserInfo implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates the array.
     */
    public static final Parcelable.Creator<PlaylistUserInfo> CREATOR = new Parcelable.Creator<PlaylistUserInfo>() {
        @Override
        public PlaylistUserInfo createFromParcel(Parcel source) {
            return new PlaylistUserInfo(source);
        }

        @Override
        public PlaylistUserInfo[] newArray(int size) {
            return new PlaylistUserInfo[size];
        }
    };

    private final long id;
    private final boolean visible;
    private final String name;

    public PlaylistUserInfo(final long id, final boolean visible, final String name) {
        this.id = id;
        this.visible = visible;
        this.name = name;
    }

    /**
     * Reads a long, a byte and a string in exactly the order writeToParcel writes them; a nonzero
     * byte means visible.
     */
    protected PlaylistUserInfo(Parcel in) {
        this.id = in.readLong();
        this.visible = in.readByte() != 0;
        this.name = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        PlaylistUserInfo pi = (PlaylistUserInfo) other;

        if (this.id != pi.id) return false;
        if (this.visible != pi.visible) return false;

        // Two null names are equal; a null name and a non-null name are not.
        return (this.name != null) ? this.name.equals(pi.name) : pi.name == null;
    }

    @Override
    public int hashCode() {
        // Since equals has been overridden then hashCode should be implemented

        int result = (int) (this.id ^ (this.id >>> 32));
        // The line above folds the id's upper 32 bits into its lower ones; each remaining field is
        // then mixed in with 31, with a null name adding 0, so equal objects hash alike.
        result = 31 * result + (this.visible ? 1 : 0);
        result = 31 * result + (this.name != null ? name.hashCode() : 0);

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // visible is written as a single byte, 1 or 0.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
    }
}
