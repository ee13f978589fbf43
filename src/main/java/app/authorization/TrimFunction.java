/*
 * Singleton RxJava function that maps each CharSequence through PhoneNumberFragment.toPlainString;
 * the private constructor keeps INSTANCE as the only instance.
 */
package app.authorization;

public final class TrimFunction implements io.reactivex.functions.Function {
    public static final TrimFunction INSTANCE = new TrimFunction();
    private TrimFunction() {
        super();
    }

    @Override
    public final Object apply(Object text) {
        return PhoneNumberFragment.toPlainString((CharSequence) text);
    }
}
