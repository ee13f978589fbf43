package app.ads5;

import wk.n_2;

/**
 * Holds no state, so one shared instance serves every caller; it forwards to
 * BannerAdManager.defaultTimeout.
 */
public final class ValueConverter implements cl.f_2 {
    public static final ValueConverter instance = new ValueConverter();

    private ValueConverter() {
    }

    @Override
    public final Object apply(Object obj) {
        return BannerAdManager.defaultTimeout((n_2) obj);
    }
}
