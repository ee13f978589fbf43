package app.net;

public class ErrorResponse2 {
  @jh.a_2
  @jh.c_2("error")
  private int error;
  
  public int getError() {
    return error;
  }
}
