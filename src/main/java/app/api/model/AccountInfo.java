/*
 * Gson response model that pairs the auth token pair with the person profile; Gson fills both
 * fields, and the getters only read them back.
 */
package app.api.model;

import app.auth4.TokenPair;
import app.content.PersonInfoResponse;

public class AccountInfo {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("auth")
  private TokenPair auth;

  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("person")
  private PersonInfoResponse person;

  public TokenPair getAuth() {
    return auth;
  }

  public PersonInfoResponse getPerson() {
    return person;
  }
}
