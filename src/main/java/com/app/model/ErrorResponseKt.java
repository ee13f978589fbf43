/*
 * Checks that an error response is non-null and carries error code 4.
 */
package com.app.model;

public final class ErrorResponseKt {

   public static final boolean isExpiredToken(ErrorResponse errorResponse) {
      return errorResponse != null && errorResponse.getCode() == 4;
   }

}
