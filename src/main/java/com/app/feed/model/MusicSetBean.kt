/*
 * Holds one music set as read from JSON by Gson and passed between Android components as a
 * Parcelable, and exposes its track list as a TracksFeedElement. Gson fills the exposed fields by
 * their serialized names. The parcel path writes and reads a fixed subset of fields in a fixed
 * order through writeToParcel and the Parcel constructor. The secondary constructors assign fields
 * after the no-argument primary constructor has applied the defaults, while equals, hashCode and
 * toString all cover the same ten properties.
 */
package com.app.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.app.Track
import app.feed.response.TracksFeedElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 歌单
 */
class MusicSetBean() : Parcelable, TracksFeedElement {

    @Expose
    @SerializedName(value = "id")
    var id: Long = 0

    @Expose
    @SerializedName(value = "name")
    var name: String = ""

    @Expose
    @SerializedName(value = "tracksCount")
    var tracksCount: Int = 0

    @Expose
    @SerializedName(value = "imageUrl")
    var imageUrl: String = ""

    @Expose
    @SerializedName(value = "smallImageUrl")
    var smallImageUrl: String = ""

    /**
     * First choice for coverImageUrl whenever it is not blank.
     */
    @Expose
    @SerializedName(value = "imageUrlTop917")
    var imageUrlTop917: String = ""

    /**
     * Defaults to true; the constructors take it as isTitleShow, and it travels through a parcel
     * as the string form of the boolean.
     */
    @Expose
    @SerializedName(value = "displayTitlePage")
    var displayTitlePage = true

    @Expose
    @SerializedName(value = "url")
    var url: String = ""

    @Expose
    @SerializedName(value = "type")
    var type: String = ""

    /**
     * Overrides the TracksFeedElement list and starts as a new empty ArrayList for each instance.
     */
    @Expose
    @SerializedName(value = "tracks")
    override var tracks: List<Track> = ArrayList()

    /**
     * 封面图系列
     */
    val coverImageUrl: String
        get() = when {
            // Picks the first non-blank URL in the order imageUrlTop917, imageUrl, smallImageUrl;
            // blank means empty or whitespace only, so with imageUrlTop917 = " " and imageUrl =
            // "a.jpg" the result is "a.jpg", and all three blank gives an empty string.
            imageUrlTop917.isNotBlank() -> imageUrlTop917
            imageUrl.isNotBlank() -> imageUrl
            smallImageUrl.isNotBlank() -> smallImageUrl
            else -> ""
        }

    /**
     * Alias of name, read on each access, so it follows later changes to name.
     */
    val title: String
        get() = name

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MusicSetBean> = object : Parcelable.Creator<MusicSetBean> {
            override fun createFromParcel(`in`: Parcel): MusicSetBean {
                return MusicSetBean(`in`)
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<MusicSetBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sets type to an empty string and leaves tracks as the initial empty list, so a bean built
     * this way has no tracks until tracks is assigned.
     */
    constructor(
        id: Long,
        name: String,
        tracksCount: Int,
        imageUrl: String,
        smallImageUrl: String,
        imageUrlTop917: String,
        isTitleShow: Boolean,
        url: String
    ) : this() {
        this@MusicSetBean.id = id
        this@MusicSetBean.name = name
        this@MusicSetBean.tracksCount = tracksCount
        this@MusicSetBean.imageUrl = imageUrl
        this@MusicSetBean.smallImageUrl = smallImageUrl
        this@MusicSetBean.imageUrlTop917 = imageUrlTop917
        this@MusicSetBean.displayTitlePage = isTitleShow
        this@MusicSetBean.url = url
        this@MusicSetBean.type = ""
    }

    /**
     * Every parameter defaults to the matching property initializer, so callers can pass only
     * named fields, for example MusicSetBean(id = 5, name = "x").
     */
    constructor(
        id: Long = 0,
        name: String = "",
        tracksCount: Int = 0,
        imageUrl: String = "",
        smallImageUrl: String = "",
        imageUrlTop917: String = "",
        isTitleShow: Boolean = true,
        url: String = "",
        type: String = "",
        tracks: List<Track> = ArrayList()
    ) : this() {
        this@MusicSetBean.id = id
        this@MusicSetBean.name = name
        this@MusicSetBean.tracksCount = tracksCount
        this@MusicSetBean.imageUrl = imageUrl
        this@MusicSetBean.smallImageUrl = smallImageUrl
        this@MusicSetBean.imageUrlTop917 = imageUrlTop917
        this@MusicSetBean.displayTitlePage = isTitleShow
        this@MusicSetBean.url = url
        this@MusicSetBean.type = type
        this@MusicSetBean.tracks = tracks
    }

    // Reads the fields in the order writeToParcel writes them; type and tracks are not parcelled
    constructor(source: Parcel) : this() {
        this@MusicSetBean.id = source.readLong()
        this@MusicSetBean.name = source.readString().toString()
        this@MusicSetBean.tracksCount = source.readInt()
        this@MusicSetBean.imageUrl = source.readString().toString()
        this@MusicSetBean.imageUrlTop917 = source.readString().toString()
        this@MusicSetBean.smallImageUrl = source.readString().toString()
        // Restores the boolean from its string form; toBoolean gives true only for "true" in any
        // letter case, so any other string reads as false.
        this@MusicSetBean.displayTitlePage = source.readString().toBoolean()
        this@MusicSetBean.url = source.readString().toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here must match the Parcel constructor exactly, since the parcel carries no
        // field names; imageUrlTop917 is written before smallImageUrl on both sides.
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(tracksCount)
        dest.writeString(imageUrl)
        dest.writeString(imageUrlTop917)
        dest.writeString(smallImageUrl)
        dest.writeString(displayTitlePage.toString())
        dest.writeString(url)
    }

    /**
     * Compares all ten properties one by one and returns false at the first mismatch; tracks is
     * compared with the list's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSetBean) {
            return false
        }
        val that = other as MusicSetBean?
        if (this.id != that!!.id) {
            return false
        }
        if (this.name != that.name) {
            return false
        }
        if (this.tracksCount != that.tracksCount) {
            return false
        }
        if (this.imageUrl != that.imageUrl) {
            return false
        }
        if (this.smallImageUrl != that.smallImageUrl) {
            return false
        }
        if (this.imageUrlTop917 != that.imageUrlTop917) {
            return false
        }
        if (this.displayTitlePage != that.displayTitlePage) {
            return false
        }
        if (this.url != that.url) {
            return false
        }
        if (this.type != that.type) {
            return false
        }
        return if (this.tracks != that.tracks) {
            false
        } else true
    }

    /**
     * Combines the same ten properties that equals checks with the multiply-by-31 scheme, so equal
     * beans give equal hashes; tracksCount is added as is and displayTitlePage counts as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.tracksCount
        result = 31 * result + this.imageUrl.hashCode()
        result = 31 * result + this.smallImageUrl.hashCode()
        result = 31 * result + this.imageUrlTop917.hashCode()
        result = 31 * result + (if (this.displayTitlePage) 1 else 0)
        result = 31 * result + this.url.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.tracks.hashCode()
        return result
    }

    /**
     * Labels displayTitlePage as isTitleShow, after the constructor parameter name.
     */
    override fun toString(): String {
        return ("MusicSetBean(id=" + id + ", name=" + name + ", tracksCount="
                + tracksCount + ", imageUrl=" + imageUrl + ", smallImageUrl="
                + smallImageUrl + ", imageUrlTop917=" + imageUrlTop917
                + ", isTitleShow=" + displayTitlePage + ", url=" + url
                + ", type=" + type + ", tracks=" + tracks + ")")
    }

}
