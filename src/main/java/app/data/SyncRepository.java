package app.data;

import playback.session.TokenProvider;

/**
 * Combines token access and section syncing with cancel and save operations.
 */
public interface SyncRepository extends TokenProvider, SectionListSource {

	wk.a_2 cancelSync(String localToken);

	wk.a_2 saveSection(String phoneNumber, String code);

}
