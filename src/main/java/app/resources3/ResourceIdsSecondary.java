package app.resources3;

/** Holds a resource id. */
public final class ResourceIdsSecondary {

  /**
   * Compile-time constant, so Java inlines this value into every class that reads it.
   */
  public static final int VALUE = 2131165358;
}
