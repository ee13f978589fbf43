/*
 * Immutable holder of two values. hashCode XORs both hashes and treats null as 0, so (a, b) and
 * (b, a) hash the same.
 */
package app.audio.io;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int hashCode() {
        int hFirst = first != null ? first.hashCode() : 0;
        int hSecond = second != null ? second.hashCode() : 0;
        return hFirst ^ hSecond;
    }
}
