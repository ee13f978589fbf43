/*
 * Holds spans in a map ordered by a long key and sums their lengths, counting each distinct span
 * once.
 */
package transport;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class SpanSet {

    private final TreeMap<Long, Span> spans = new TreeMap<>();


    public void clear() {
        spans.clear();
    }

    public int totalLength() {
        int ret = 0;

        Set<Span> set = new HashSet<>();
        for (Span span : spans.values()) {
            // Uses Span.equals and hashCode, so one span stored under several keys counts only
            // once.
            if (!set.contains(span)) {
                set.add(span);
                // The long difference is narrowed to int by +=; [0;10] and [20;25] give 10+5 = 15.
                ret += (span.end - span.start);
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        return spans.toString();
    }
}
