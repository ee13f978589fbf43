/*
 * Turns failed Retrofit responses into ApiException codes, then maps those codes or other
 * exceptions to Android string resource ids for messages. checkResponse throws for any
 * unsuccessful response, and errorFromResponse collapses every 5xx status to 500, keeps 423 and
 * 404, and turns everything else into -1. messageFor and messageForError pick the text:
 * ApiException codes go through messageForHttpCode, while JSON, timeout and other errors get fixed
 * strings.
 */
package app.net;

import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.Response;

import solnoto.net.huawei.R;

public class NetworkErrors {

  public static void checkResponse(Response<?> response) throws ApiException {
    if (response.isSuccessful() == false) {
      throw errorFromResponse(response);
    }
  }
  
  
  private static ApiException createHttpError(int code) {
    if (code == 423) {
      return new ApiException(423);
    }
    
    if (code == 404) {
      return new ApiException(404);
    }
    
    return new ApiException(-1);
  }
  
  public static int messageForCode(int code) {
    switch (code) {
      case 1:
        return R.string.ZException_NO_DATA;
        
      case 2:
        return R.string.no_internet_connection;

      default:
        return R.string.unknowm_error;
    }
  }
  
  public static int messageFor(Throwable throwable) {
    if (throwable instanceof ApiException) {
      int code = ((ApiException) throwable).getCode();
      // 404 is special-cased only here; messageForError passes 404 to messageForHttpCode, which
      // yields the unknown-error string.
      if (code == 404) {
        return R.string.track_not_found_error;
      }
      return messageForHttpCode(code);
    }
    return messageForError(throwable);
  }
  
  private static int messageForHttpCode(int code) {
    switch (code) {
      case 423:
        return R.string.geo_ban;

      case 500:
        return R.string.server_technical_problem;

      case 555:
        return R.string.ZException_NO_DATA;

      default:
        return R.string.unknowm_error;
    }
  }
  
  public static int messageForError(Throwable throwable) {
    if (throwable instanceof ApiException) {
      return messageForHttpCode(((ApiException) throwable).getCode());
    }
    
    if (throwable instanceof JSONException) {
      return R.string.ZException_NO_DATA;
    }
    
    if (throwable instanceof SocketTimeoutException) {
      return R.string.timeout_error;
    }
    
    // Any other throwable, including ones unrelated to networking, is reported as a missing
    // connection.
    return R.string.no_internet_connection;
  }

  private static ApiException errorFromResponse(Response<?> response) {
    int code = response.code();
    
    // Example: 503 becomes ApiException(500), 404 goes through createHttpError unchanged, and a
    // 3xx status lands on -1.
    if (code >= 400) {
      if (code >= 500) {
        return new ApiException(500);
      }
      
      return NetworkErrors.createHttpError(code);
    }
    
    return new ApiException(-1);
  }

}
