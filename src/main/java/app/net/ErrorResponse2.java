package app.net;

public class ErrorResponse2 {
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("error")
  private int error;
  
  public int getError() {
    return error;
  }
}
