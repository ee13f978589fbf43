/*
 * Builds arrow Either values: ofValue and ofItem both wrap the value in Right, and ofError wraps
 * it in Left.
 */
package app.flow;

import arrow.core.Either;

public final class ResultFactory {

    @SuppressWarnings("unchecked")
    public static final <A, R> Either<A, R> ofValue(R value) {
        // The double cast only retypes the side the new value leaves unbound; under erasure it
        // adds no runtime check.
        return (Either<A, R>) (Either<?, R>) new Either.Right<>(value);
    }

    @SuppressWarnings("unchecked")
    public static final <A, R> Either<A, R> ofError(A error) {
        return (Either<A, R>) (Either<A, ?>) new Either.Left<>(error);
    }

    @SuppressWarnings("unchecked")
    public static final <A, R> Either<A, R> ofItem(R item) {
        return (Either<A, R>) (Either<?, R>) new Either.Right<>(item);
    }
}
