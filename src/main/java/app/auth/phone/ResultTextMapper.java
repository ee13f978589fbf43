/*
 * Stateless singleton Rx function that converts each CharSequence to a String through the
 * fragment's static toStringOf.
 */
package app.auth.phone;

public final class ResultTextMapper implements io.reactivex.functions.Function {
    public static final ResultTextMapper INSTANCE = new ResultTextMapper();

    private ResultTextMapper() {}

    @Override
    public Object apply(Object value) {
        return PhoneInputFragment.toStringOf((CharSequence) value);
    }
}
