/*
 * One device session as Gson deserializes it: model, ip and device id under those JSON keys;
 * getters expose only the model and the ip.
 */
package app.api.model;

public class DeviceSession {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("model")
  private String model;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("ip")
  private String ip;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("deviceId")
  private String deviceId;

  public String getIp() {
    return ip;
  }

  public String getModel() {
    return model;
  }
}
