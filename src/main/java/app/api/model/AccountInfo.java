package app.api.model;

import app.auth4.TokenPair;
import app.content.PersonInfoResponse;

/**
 * Has getters only; nothing in this class assigns auth or person.
 */
public class AccountInfo {
  @jh.a_2
  @jh.c_2("auth")
  private TokenPair auth;

  @jh.a_2
  @jh.c_2("person")
  private PersonInfoResponse person;

  public TokenPair getAuth() {
    return auth;
  }

  public PersonInfoResponse getPerson() {
    return person;
  }
}
