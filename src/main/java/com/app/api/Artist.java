/*
 * Holds an artist's id and name variants, carries them across Android parcels, and picks the best
 * name to show. Setters for optional names ignore blank values and the literal text "null", so
 * fields keep their empty defaults instead of those values.
 */
package com.app.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.ToolUtils;

public class Artist implements Parcelable {
    private Long id = 0L;


    public String name = "";

    private String sortName = "";

    private String originalName = "";

    private String fullName = "";

    private String nickName = "";

    public Artist() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other mixes up the names.
     */
    public Artist(Parcel in) {
        setId(in.readLong());
        setName(in.readString());
        setOriginalName(in.readString());
        setFullName(in.readString());
        setNickName(in.readString());
        setSortName(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getOriginalName());
        dest.writeString(getFullName());
        dest.writeString(getNickName());
        dest.writeString(getSortName());
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    /**
     * Falls back from nickname to full name to original name; with nickname "" and full name "Band
     * Name" it returns "Band Name". Name and sort name are never used here.
     */
    public String getDisplayName() {
        if (!ToolUtils.isBlank(getNickName())) {
            return getNickName();
        } else if (!ToolUtils.isBlank(getFullName())) {
            return getFullName();
        } else {
            return getOriginalName();
        }
    }

    public String getSortName() {
        return sortName;
    }

    public Long getId() {
        return id;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOriginalName(String originalName) {
        // Blank or "null" input is dropped silently, leaving the previous value, which starts as
        // "".
        if (!ToolUtils.isBlank(originalName) && !originalName.equalsIgnoreCase("null")) {
            this.originalName = originalName;
        }
    }

    public void setFullName(String fullName) {
        if (!ToolUtils.isBlank(fullName) && !fullName.equalsIgnoreCase("null")) {
            this.fullName = fullName;
        }
    }

    public void setNickName(String nickName) {
        if (!ToolUtils.isBlank(nickName) && !nickName.equalsIgnoreCase("null")) {
            this.nickName = nickName;
        }
    }

    /**
     * Only null is rejected here; blank or "null" names are stored as given.
     */
    public void setName(String name) {
        if (name != null)
            this.name = name;
    }
}
