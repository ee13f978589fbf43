package app.api.model;

public class DeviceVerification {
  @jh.a_2
  @jh.c_2("model")
  private final String model;

  @jh.a_2
  @jh.c_2("code")
  private final String code;

  /**
   * Parameters come as (code, model), the reverse of the field order.
   */
  public DeviceVerification(String code, String model) {
    this.model = model;
    this.code = code;
  }
}
