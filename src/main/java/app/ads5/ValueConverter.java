/*
 * Stateless singleton Function that passes each Observable it receives to
 * BannerAdManager.defaultTimeout and returns that result.
 */
package app.ads5;

import io.reactivex.Observable;

public final class ValueConverter implements io.reactivex.functions.Function {
    public static final ValueConverter instance = new ValueConverter();

    private ValueConverter() {
    }

    @Override
    public final Object apply(Object obj) {
        return BannerAdManager.defaultTimeout((Observable) obj);
    }
}
