/*
 * Gson holder for the terms string array; the list starts empty when the JSON lacks that key.
 */
package app.dto;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsResponse {
   @Expose
   @SerializedName("terms")
   public List<String> terms = new ArrayList<>();

   public List<String> getTerms() {
      return this.terms;
   }
}
