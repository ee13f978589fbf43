/*
 * Category list item read from one database Cursor row. listFromCursor passes every row through
 * fromCursor, which reads the name, _id, _count, image_path and need_download columns and chooses
 * the color. Row id 3 becomes a VkCategory, and every category reports view type 1025.
 */
package app.playback2;

import android.content.res.Resources;
import android.database.Cursor;

import app.playlist5.TypedItem;

import java.util.ArrayList;
import java.util.List;

import solnoto.net.huawei.R;

public class MediaCategory implements TypedItem {
    private int color;
    private int count;
    private long id;
    private String imagePath;
    private String name;
    private boolean needDownload;

    public MediaCategory(long id, String name, int count, int color, String imagePath, boolean needDownload) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.color = color;
        this.imagePath = imagePath;
        this.needDownload = needDownload;
    }

    public static List<MediaCategory> listFromCursor(Cursor cursor, Resources resources) {
        List<MediaCategory> list = new ArrayList<>();
        // Precondition: the cursor must hold at least one row, because the do-while reads the
        // current row before moveToNext is tested. When the loop ends, the cursor sits past the
        // last row.
        cursor.moveToFirst();
        do {
            list.add(fromCursor(cursor, resources));
        } while (cursor.moveToNext());
        return list;
    }

    private static int resolveColor(long id, Cursor cursor, Resources resources) {
        // category 1 always uses the theme's secondary color
        if (id == 1L) {
            return resources.getColor(R.color.secondary);
        }
        // All other ids take the stored color int as is. getColumnIndexOrThrow throws
        // IllegalArgumentException if the column is missing, which applies to every column read
        // here.
        return cursor.getInt(cursor.getColumnIndexOrThrow("color"));
    }

    public static MediaCategory fromCursor(Cursor cursor, Resources resources) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        int color = resolveColor(id, cursor, resources);
        int count = cursor.getInt(cursor.getColumnIndexOrThrow("_count"));
        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow("image_path"));
        boolean needDownload;
        // Only the exact value 1 means true; 0, 2 or any other number reads as false.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("need_download")) == 1) {
            needDownload = true;
        } else {
            needDownload = false;
        }
        // category 3 is the VK category
        return id != 3L
                ? new MediaCategory(id, name, count, color, imagePath, needDownload)
                : new VkCategory(id, name, count, color, imagePath, needDownload);
    }

    public int getColor() {
        return this.color;
    }

    public int getCount() {
        return this.count;
    }

    public java.lang.String getInitial() {
        // Requires a non-empty, non-null name, since charAt(0) throws on an empty string.
        return java.lang.String.valueOf(this.name.charAt(0));
    }

    public long getId() {
        return this.id;
    }

    @Override
    public int getType() {
        // Fixed view type shared by every MediaCategory, including VkCategory, which does not
        // override it.
        return 1025;
    }

    public java.lang.String getImagePath() {
        return this.imagePath;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public boolean isNeedDownload() {
        return this.needDownload;
    }
}
