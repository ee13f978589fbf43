/*
 * Gson holder for a single token string, which stays null when the JSON lacks the key.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {
   @Expose
   @SerializedName("token")
   public String token;

   public String getToken() {
      return this.token;
   }
}
