/*
 * Resets stored user state in two steps: it first clears person info, then overwrites the stored
 * tokens with AuthToken.EMPTY.
 */
package app.data;

import app.auth4.AuthToken;
import app.personinfo.PersonInfoStore;

import token.TokenDataSource;

public class SyncResetTask implements SyncScheduler {

	private final TokenDataSource sink;
	private final PersonInfoStore cleaner;

	public SyncResetTask(TokenDataSource sink,
	                     PersonInfoStore cleaner) {
		this.sink = sink;
		this.cleaner = cleaner;
	}

	@Override
	public void reset() {
		cleaner.clearPersonInfo();
		sink.saveTokens(AuthToken.EMPTY);
	}

}
