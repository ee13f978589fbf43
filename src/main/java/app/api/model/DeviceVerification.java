/*
 * Outgoing Gson body that holds a device model and verification code; note that the constructor
 * takes the code first and the model second.
 */
package app.api.model;

public class DeviceVerification {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("model")
  private final String model;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("code")
  private final String code;

  public DeviceVerification(String code, String model) {
    this.model = model;
    this.code = code;
  }
}
