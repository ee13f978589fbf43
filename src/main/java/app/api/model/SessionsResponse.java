package app.api.model;

import java.util.List;

public class SessionsResponse {
  @jh.a_2
  @jh.c_2("token")
  private String token;

  @jh.a_2
  @jh.c_2("sessions")
  private List<DeviceSession> sessions;

  public String getToken() {
    return token;
  }

  /**
   * Returns the stored list itself, so changes by callers affect this object.
   */
  public List<DeviceSession> getSessions() {
    return sessions;
  }
}
