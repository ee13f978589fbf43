/*
 * Records each id once, in insertion order. Both contains and add scan the whole list.
 */
package app.lyrics3;

import java.util.ArrayList;
import java.util.List;

public class SeenIdTracker {
    private List<Long> ids = new ArrayList();

    public boolean contains(long id) {
        return this.ids.contains(id);
    }

    public void add(long id) {
        if (this.ids.contains(id)) {
            return;
        }
        this.ids.add(Long.valueOf(id));
    }
}
