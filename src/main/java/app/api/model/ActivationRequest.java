/*
 * Gson model that carries an activation token and the email it applies to; Gson fills both fields
 * and the getters only read them.
 */
package app.api.model;

public class ActivationRequest {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("token")
  private String token;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("activationEmail")
  private String activationEmail;

  public String getActivationEmail() {
    return activationEmail;
  }

  public String getToken() {
    return token;
  }
}
