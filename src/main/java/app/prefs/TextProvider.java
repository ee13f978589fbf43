/*
 * Supplies the title, subtitle and button text to show.
 */
package app.prefs;

public interface TextProvider {
  String getTitle();

  String getSubtitle();

  String getButtonText();
}
