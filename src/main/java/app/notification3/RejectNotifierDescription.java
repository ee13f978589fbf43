/*
 * Builds a two-line description by joining two string resources with a newline. The default locale
 * goes to String.format, but %s leaves the resource text as it is.
 */
package app.notification3;

import android.content.res.Resources;

import java.util.Locale;

import solnoto.net.huawei.R;

public class RejectNotifierDescription implements Describable {

  private final Resources resources;

  public RejectNotifierDescription(Resources resources) {
    this.resources = resources;
  }


  @Override
  public String getDescription() {
    return String.format(
        Locale.getDefault(),
        "%s\n%s",
        resources.getString(R.string.reject_notifier_description_has_constraint),
        resources.getString(R.string.reject_notifier_description_premium_constraint)
    );
  }
}
