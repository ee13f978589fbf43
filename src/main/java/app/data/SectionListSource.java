/*
 * Contract for syncing a list of local device sessions against a token, with a Single that yields
 * the resulting list.
 */
package app.data;

import app.api.model.DeviceSession;

import java.util.List;

import io.reactivex.Single;

public interface SectionListSource {

	Single<List<DeviceSession>> syncSections(List<DeviceSession> localSections,
	                        String token);

}
