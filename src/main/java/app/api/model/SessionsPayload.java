/*
 * Outgoing Gson body that wraps a list of device sessions under the key sessions.
 */
package app.api.model;

import java.util.List;

public class SessionsPayload {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("sessions")
  private final List<DeviceSession> sessions;

  public SessionsPayload(List<DeviceSession> sessions) {
    this.sessions = sessions;
  }
}
