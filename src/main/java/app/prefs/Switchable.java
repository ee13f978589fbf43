/*
 * Boolean on and off setting that can be read and changed.
 */
package app.prefs;

public interface Switchable {

  boolean isEnabled();

  void setEnabled(boolean isEnabled);
}
