/*
 * Three no-argument callbacks for a session item: accept, retry and reject.
 */
package app.authorization;

public interface SessionItemCallback {
	void onAccept();

	void onRetry();

	void onReject();
}
