/*
 * Contract for a component that refreshes the current PersonInfo and reports it.
 */
package playback.session;

import app.content.PersonInfo;

public interface SessionController {

	void refresh();

	PersonInfo getState();
}
