package app.flow;

public final class ShortCircuitException extends RuntimeException {

    private final Object value;

    public ShortCircuitException(Object value) {
        // No message and no cause; the carried value is the only payload, shown by toString.
        super(null, null);
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    // Used for control flow only, so no stack trace is captured.
    @Override
    public Throwable fillInStackTrace() {
        return this;
    }

    @Override
    public String toString() {
        return "ShortCircuit(" + value + ")";
    }
}
