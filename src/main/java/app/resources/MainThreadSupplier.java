/*
 * A single shared Kotlin no-argument function that shows the billing-unavailable error toast when
 * invoked and returns Unit.
 */
package app.resources;

public final class MainThreadSupplier implements kotlin.jvm.functions.Function0 {

    public static final MainThreadSupplier instance = new MainThreadSupplier();

    private MainThreadSupplier() {
    }

    @Override
    public final Object invoke() {
        return ToolUtils.getBillingUnavailable();
    }
}
