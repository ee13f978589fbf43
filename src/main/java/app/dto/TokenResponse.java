package app.dto;

import jh.Exposed;
import jh.JsonField;

public class TokenResponse {
   @Exposed
   @JsonField("token")
   public String token;

   public String getToken() {
      return this.token;
   }
}
