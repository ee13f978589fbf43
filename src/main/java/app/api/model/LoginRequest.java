package app.api.model;

public class LoginRequest {
  @jh.a_2
  @jh.c_2("login")
  private final String login;

  @jh.a_2
  @jh.c_2("password")
  private final String password;

  /**
   * deviceId holds a whole DeviceVerification (code and model), not a plain string.
   */
  @jh.a_2
  @jh.c_2("deviceId")
  private DeviceVerification deviceId;

  public LoginRequest(String login, String password, DeviceVerification deviceId) {
    this.login = login;
    this.password = password;
    this.deviceId = deviceId;
  }
}
