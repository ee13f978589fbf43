package app.data;

import app.api.model.DeviceSession;

import java.util.List;

import wk.u_2;

/**
 * Takes the local section list and a token, and returns the synced sections.
 */
public interface SectionListSource {

	u_2<List<DeviceSession>> syncSections(List<DeviceSession> localSections,
	                        String token);

}
