package app.list

/**
 * One row of a loaded list: a value (ValueWrapper), a failed load (NoOpListener) or a load in
 * progress (LoadingValue).
 */
interface Maybe<out T>
