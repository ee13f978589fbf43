/*
 * Range with two long bounds, printed as "[ start ; end ]", ordered by start and equal only when
 * both bounds match.
 */
package transport;

public class Span implements Comparable<Span> {
    public long start;
    public long end;

    @Override
    public int compareTo(Span span) {
        // Only start is compared, so [1;3] and [1;9] compare as 0 even though equals returns
        // false.
        return Long.compare(start, span.start);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Span) {
            Span s = (Span) o;
            return s.start == start && s.end == end;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For start=1 and end=3 the hash is 142*47+3 = 6677.
        return (int) ((int) (141 + start) * 47 + end);
    }

    @Override
    public String toString() {
        return "[ " + start + " ; " + end + " ]";
    }
}
