/*
 * Contract for deciding whether two values of type F are equal.
 */
package app.functional;

public interface Eq<F> {
    boolean isEqual(F a, F b);
}
