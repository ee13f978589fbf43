package app.api.model;

/**
 * Has getters only; nothing in this class assigns either field.
 */
public class ActivationRequest {
  @jh.a_2
  @jh.c_2("token")
  private String token;

  @jh.a_2
  @jh.c_2("activationEmail")
  private String activationEmail;

  public String getActivationEmail() {
    return activationEmail;
  }

  public String getToken() {
    return token;
  }
}
