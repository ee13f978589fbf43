package app.lyrics3;

import java.util.ArrayList;
import java.util.List;

public class SeenIdTracker {
    private List<Long> ids = new ArrayList();

    public boolean contains(long j) {
        return this.ids.contains(j);
    }

    /**
     * Duplicates are ignored; both add and contains scan the list linearly.
     */
    public void add(long j) {
        if (this.ids.contains(j)) {
            return;
        }
        this.ids.add(Long.valueOf(j));
    }
}
