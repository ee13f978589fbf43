package app.api.model;

/**
 * deviceId has no getter; only ip and model are exposed.
 */
public class DeviceSession {
  @jh.a_2
  @jh.c_2("model")
  private String model;

  @jh.a_2
  @jh.c_2("ip")
  private String ip;

  @jh.a_2
  @jh.c_2("deviceId")
  private String deviceId;

  public String getIp() {
    return ip;
  }

  public String getModel() {
    return model;
  }
}
