/*
 * Sync repository contract: it inherits token access and section syncing, and adds Completable
 * operations to cancel with a local token and to save with a phone number and code.
 */
package app.data;

import playback.session.TokenProvider;

public interface SyncRepository extends TokenProvider, SectionListSource {

	io.reactivex.Completable cancelSync(String localToken);

	io.reactivex.Completable saveSection(String phoneNumber, String code);

}
