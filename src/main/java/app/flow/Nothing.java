/*
 * Singleton Marker with a null payload; toString renders it through describe using the default
 * Show.
 */
package app.flow;

import app.functional.Show;

public final class Nothing extends Marker {

    private Nothing() {
        super(null);
    }

    public static final Nothing instance = new Nothing();

    @Override
    public String toString() {
        return describe(Show.DEFAULT.get());
    }
}
