/*
 * Outgoing login body: login and password strings plus a DeviceVerification object, which is
 * serialized as a nested object under the JSON key deviceId, not as a plain string.
 */
package app.api.model;

public class LoginRequest {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("login")
  private final String login;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("password")
  private final String password;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("deviceId")
  private DeviceVerification deviceId;

  public LoginRequest(String login, String password, DeviceVerification deviceId) {
    this.login = login;
    this.password = password;
    this.deviceId = deviceId;
  }
}
