/*
 * Sealed base type that keeps the set of change requests closed.
 */
package auth.passwordchange

sealed class ChangeRequestBase
