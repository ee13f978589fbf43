/*
 * Mutable holder that pairs one key with one value through public fields.
 */
package transport;

public class Pair<K, V> {
    public K key;
    public V value;

    public Pair( K key, V value ) {
        this.key = key;
        this.value = value;
    }
}
