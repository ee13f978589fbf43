/*
 * Supplies text, title and subtitle strings computed from ConstraintSettings, plus code and key
 * strings that need no settings.
 */
package app.notifier.text;

import app.constraint.ConstraintSettings;

public interface TextProvider {
    String getText(ConstraintSettings settings);

    String getTitle(ConstraintSettings settings);

    String getSubtitle(ConstraintSettings settings);

    String getCode();

    String getKey();
}
