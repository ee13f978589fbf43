package app.dorvelio;

import wk.i_2;

public interface ResultSource {
    /**
     * Observes daily playlist responses, parameterised by a single boolean flag.
     */
    i_2<DorveLioResponse> observe(boolean flag);
}
