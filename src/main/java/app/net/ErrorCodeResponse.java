/*
 * Holds the numeric "error" code that Gson reads from a response body.
 */
package app.net;

public class ErrorCodeResponse {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("error")
  private int error;
  
  public int getError() {
    return error;
  }
}
