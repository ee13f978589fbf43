/*
 * Fixed set of four error kinds with no fields or behaviour.
 */
package app.model;

public enum ErrorType {
	NO_INTERNET_CONNECTION,
	EMPTY_ERROR,
	SERVER_ERROR,
	UNKNOWN_ERROR
}
