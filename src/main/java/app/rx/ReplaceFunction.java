/*
 * RxJava function that passes each String value, with the array given at construction, to
 * rememberAndTrimCallback and emits its result.
 */
package app.rx;

import io.reactivex.functions.Function;

public final class ReplaceFunction implements Function {

    public final String[] replacements;

    public ReplaceFunction(String[] args) {
        this.replacements = args;
    }

    @Override
    public final Object apply(Object query) {
        return PlaylistDetailPresenter.rememberAndTrimCallback(this.replacements, (String) query);
    }
}
