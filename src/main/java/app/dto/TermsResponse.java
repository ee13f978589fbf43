package app.dto;

import java.util.ArrayList;
import java.util.List;

import jh.Exposed;
import jh.JsonField;

public class TermsResponse {
   @Exposed
   @JsonField("terms")
   public List<String> terms = new ArrayList<>();

   public List<String> getTerms() {
      return this.terms;
   }
}
