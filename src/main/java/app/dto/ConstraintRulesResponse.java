/*
 * Immutable Gson-mapped bundle of eight boolean rule flags, with equality, hashing and a readable
 * dump that all cover every flag.
 */
package app.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Flags absent from the JSON read as false.
 */
public final class ConstraintRulesResponse {
   /**
    * The serialized keys differ from the field names, so the JSON must use these keys; renaming a
    * field keeps the mapping, but changing an annotation breaks it.
    */
   @SerializedName("freemiumPL")
   private final boolean freemiumPlay;
   @SerializedName("freemiumCache")
   private final boolean freemiumCache;
   @SerializedName("freemiumDL")
   private final boolean freemiumDownload;
   @SerializedName("premiumPL")
   private final boolean premiumPlay;
   @SerializedName("premiumCache")
   private final boolean premiumCache;
   /**
    * The JSON key premiumDLOnly fills premiumDownloadOnly, which toString labels
    * isPremiumDownloadEnable.
    */
   @SerializedName("premiumDLOnly")
   private final boolean premiumDownloadOnly;
   @SerializedName("filezmetaVerified")
   private final boolean filezMetaVerified;
   @SerializedName("rejectedByPossessor")
   private final boolean rejectedByPossessor;

   /**
    * Parameters follow the field order that equals, hashCode and toString also use; swapping two
    * booleans here still compiles, so keep call sites in this order.
    */
   public ConstraintRulesResponse(boolean freemiumPlay, boolean freemiumCache, boolean freemiumDownload, boolean premiumPlay, boolean premiumCache, boolean premiumDownloadOnly, boolean filezMetaVerified, boolean rejectedByPossessor) {
      this.freemiumPlay = freemiumPlay;
      this.freemiumCache = freemiumCache;
      this.freemiumDownload = freemiumDownload;
      this.premiumPlay = premiumPlay;
      this.premiumCache = premiumCache;
      this.premiumDownloadOnly = premiumDownloadOnly;
      this.filezMetaVerified = filezMetaVerified;
      this.rejectedByPossessor = rejectedByPossessor;
   }

   public final boolean isFilezMetaVerified() {
      return this.filezMetaVerified;
   }

   public final boolean isFreemiumCache() {
      return this.freemiumCache;
   }

   public final boolean isFreemiumDownload() {
      return this.freemiumDownload;
   }

   public final boolean isFreemiumPlay() {
      return this.freemiumPlay;
   }

   public final boolean isPremiumCache() {
      return this.premiumCache;
   }

   @Override
   public boolean equals(Object other) {
      // The same instance returns true at once, and null or another type returns false; otherwise
      // the first differing flag, checked in declaration order, returns false.
      if (this != other) {
         if (other instanceof ConstraintRulesResponse) {
            ConstraintRulesResponse that = (ConstraintRulesResponse)other;
            if (this.freemiumPlay != that.freemiumPlay) {
               return false;
            }

            if (this.freemiumCache != that.freemiumCache) {
               return false;
            }

            if (this.freemiumDownload != that.freemiumDownload) {
               return false;
            }

            if (this.premiumPlay != that.premiumPlay) {
               return false;
            }

            if (this.premiumCache != that.premiumCache) {
               return false;
            }

            if (this.premiumDownloadOnly != that.premiumDownloadOnly) {
               return false;
            }

            if (this.filezMetaVerified != that.filezMetaVerified) {
               return false;
            }

            if (this.rejectedByPossessor != that.rejectedByPossessor) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   public final boolean isPremiumDownloadOnly() {
      return this.premiumDownloadOnly;
   }

   public final boolean isPremiumPlay() {
      return this.premiumPlay;
   }

   public final boolean isRejectedByPossessor() {
      return this.rejectedByPossessor;
   }

   @Override
   public int hashCode() {
      // Folds the flags as 0 or 1 digits in base 31: all false gives 0, only rejectedByPossessor
      // gives 1, only filezMetaVerified gives 31, and only freemiumPlay gives 31^7, which wraps in
      // int arithmetic to 1742810335.
      int result = this.freemiumPlay ? 1 : 0;
      result = result * 31 + (this.freemiumCache ? 1 : 0);
      result = result * 31 + (this.freemiumDownload ? 1 : 0);
      result = result * 31 + (this.premiumPlay ? 1 : 0);
      result = result * 31 + (this.premiumCache ? 1 : 0);
      result = result * 31 + (this.premiumDownloadOnly ? 1 : 0);
      result = result * 31 + (this.filezMetaVerified ? 1 : 0);
      result = result * 31 + (this.rejectedByPossessor ? 1 : 0);
      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The labels use an Enable suffix and a DTO class name that differ from the field and class
      // names, so searches in output must use these strings.
      builder.append("ConstraintRulesResponseDTO(isFreemiumPlayEnable=");
      builder.append(this.freemiumPlay);
      builder.append(", isFreemiumCacheEnable=");
      builder.append(this.freemiumCache);
      builder.append(", isFreemiumDownloadEnable=");
      builder.append(this.freemiumDownload);
      builder.append(", isPremiumPlayEnable=");
      builder.append(this.premiumPlay);
      builder.append(", isPremiumCacheEnable=");
      builder.append(this.premiumCache);
      builder.append(", isPremiumDownloadEnable=");
      builder.append(this.premiumDownloadOnly);
      builder.append(", isFilezMetaVerified=");
      builder.append(this.filezMetaVerified);
      builder.append(", isRejectedByPossessor=");
      builder.append(this.rejectedByPossessor);
      builder.append(')');
      return builder.toString();
   }
}
