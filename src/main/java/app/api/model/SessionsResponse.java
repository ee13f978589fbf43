/*
 * Gson response that returns a token together with the list of device sessions; both fields are
 * filled by deserialization and only read afterwards.
 */
package app.api.model;

import java.util.List;

public class SessionsResponse {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("token")
  private String token;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("sessions")
  private List<DeviceSession> sessions;

  public String getToken() {
    return token;
  }

  public List<DeviceSession> getSessions() {
    return sessions;
  }
}
