package app.auth.phone;

public final class PairMapper implements cl.c_2 {
    /**
     * One shared instance is enough because it holds no state.
     */
    public static final PairMapper INSTANCE = new PairMapper();

    private PairMapper() {}

    @Override
    public Object apply(Object first, Object second) {
        // Argument order matters: the first value is cast to yl.u_2 and the second to String.
        return PhoneInputPresenter.phoneFromClick((yl.u_2) first, (String) second);
    }
}
