/*
 * DiffUtil callback that compares two playlist lists. Items match by id, and matched items count
 * as unchanged when track count, name and download flag are equal.
 */
package app.ui.playlist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import app.playback2.MediaCategory;

public class PlaylistDiffCallback extends DiffUtil.Callback {

    private List<MediaCategory> oldItems;
    private List<MediaCategory> newItems;

    public PlaylistDiffCallback(List<MediaCategory> oldItems, List<MediaCategory> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;

    }

    @Override
    public int getOldListSize() {
        // A null list is treated as empty, so setting items from or to null diffs as a full insert
        // or removal.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only count, name (compared null-safely) and isNeedDownload are compared. A change in
        // image or color alone does not rebind the row.
        return oldItems.get(oldItemPosition).getCount() == newItems.get(newItemPosition).getCount()
                && Objects.equals(oldItems.get(oldItemPosition).getName(), newItems.get(newItemPosition).getName())
                && oldItems.get(oldItemPosition).isNeedDownload() == newItems.get(newItemPosition).isNeedDownload();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        // Identity is the playlist id alone, so a renamed playlist with the same id is reported as
        // changed, not as removed and inserted.
        if (oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId())
            return true;
        else {

            return false;
        }

    }
}
