package app.flow;

public final class ResultFactory {

    public static final <R> Result ofValue(R value) {
        return new Result.Success<>(value);
    }

    public static final <A> Result ofError(A error) {
        return new Result.Error<>(error);
    }

    /**
     * Same as ofValue: the item is wrapped as Success, never Error.
     */
    public static final <A> Result ofItem(A item) {
        return new Result.Success<>(item);
    }
}
