package app.api.model;

import java.util.List;

public class SessionsPayload {
  @jh.a_2
  @jh.c_2("sessions")
  private final List<DeviceSession> sessions;

  /**
   * Keeps the given list reference, so later changes to that list show here.
   */
  public SessionsPayload(List<DeviceSession> sessions) {
    this.sessions = sessions;
  }
}
