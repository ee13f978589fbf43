/*
 * Plain model of a music set holding its id, texts, counts, timestamps, sort position and flags.
 * Every constructor ends in the twelve-argument one, which fills unused fields with defaults: a
 * null image URL, zero timestamps, and -1 for id and duration when no id is given. After
 * construction, only imageUrl and subtitle have setters.
 */
package app.playback2;

import com.app.feed.model.MusicSetBean;

import java.util.UUID;

public class MusicSetItem {
    private boolean downloaded;
    private long createdAt;
    private String description;
    private int duration;
    private boolean favorite;
    private long id;
    private int itemCount;
    private String name;
    private boolean offline;
    private int sortOrder;
    private String subtitle;
    private int trackCount;
    private long updatedAt;
    private String imageUrl;

    public MusicSetItem(long id, String name, String description, int trackCount, int duration, int sortOrder, boolean favorite, boolean downloaded, boolean offline) {
        // Keeps the given id and duration; the image URL is null and both timestamps are 0.
        this(id, name, description, trackCount, null, duration, 0, 0, sortOrder, favorite, downloaded, offline);
    }

    public MusicSetItem(long id, String name, String description, int trackCount, String imageUrl, int duration, long createdAt, long updatedAt, int sortOrder, boolean favorite, boolean downloaded, boolean offline) {
        this.itemCount = 0;
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.trackCount = trackCount;
        this.duration = duration;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.sortOrder = sortOrder;
        this.favorite = favorite;
        this.downloaded = downloaded;
        this.offline = offline;
    }

    public MusicSetItem(java.lang.String name, java.lang.String description, int trackCount, int sortOrder, boolean favorite, boolean downloaded, boolean offline) {
        // For a set with no id yet, id and duration both become -1 and the timestamps are 0.
        this(-1, name, description, trackCount, null, -1, 0, 0, sortOrder, favorite, downloaded, offline);
    }

    public MusicSetItem(java.lang.String name, java.lang.String description, java.lang.String subtitle, int sortOrder, boolean favorite, boolean downloaded, boolean offline) {
        this(-1, name, description, 0, null, -1, 0, 0, sortOrder, favorite, downloaded, offline);
        // The subtitle is assigned after delegation because the twelve-argument constructor has no
        // subtitle parameter. trackCount is fixed at 0 here.
        this.subtitle = subtitle;
    }

    public static MusicSetItem fromBean(MusicSetBean bean) {
        // This call resolves to the subtitle overload. The name gets a random UUID string, the
        // description gets the bean title and the subtitle gets the cover image URL. sortOrder is
        // 1 and favorite is true, while downloaded and offline are false, and id and duration stay
        // -1.
        MusicSetItem item = new MusicSetItem(UUID.randomUUID().toString(), bean.getTitle(), bean.getCoverImageUrl(), 1, true, false, false);
        // imageUrl then holds the bean's id as text; for example, id 42 becomes "42".
        item.setImageUrl(String.valueOf(bean.getId()));
        return item;
    }

    public int getTrackCount() {
        return this.trackCount;
    }

    public java.lang.String getImageUrl() {
        return this.imageUrl;
    }

    public long getId() {
        return this.id;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public java.lang.String getDescription() {
        return this.description;
    }

    public java.lang.String getSubtitle() {
        return this.subtitle;
    }

    public int getDuration() {
        return this.duration;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setImageUrl(java.lang.String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtitle(java.lang.String subtitle) {
        this.subtitle = subtitle;
    }
}
