/*
 * Callback for one music set request, which receives a MusicSetResponse on success or an error
 * string.
 */
package app.model;

import app.feed.response.MusicSetResponse;

public interface ResultCallback {
	void onSuccess(MusicSetResponse response);

	void onError(String error);
}
