package app.auth.phone;

public final class PairMapper implements io.reactivex.functions.BiFunction {
    /**
     * One shared instance is enough because it holds no state.
     */
    public static final PairMapper INSTANCE = new PairMapper();

    private PairMapper() {}

    @Override
    public Object apply(Object first, Object second) {
        // Argument order matters: the first value is cast to kotlin.Unit and the second to String.
        return PhoneInputPresenter.phoneFromClick((kotlin.Unit) first, (String) second);
    }
}
