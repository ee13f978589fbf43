/*
 * Static factories that build the app's error and notice dialogs from fixed string and drawable
 * resources. The ErrorDialogFragment variants put title, description and image ids into the
 * fragment's arguments. The button variant also adds a button label, which makes the dialog show
 * an action button. The other dialog types come from their companions' create methods or from a
 * constructor.
 */
package app.dialogs;

import app.musicset.TrackGoneDialog;

import solnoto.net.huawei.R;

public class ErrorDialogFactory {
  public static ErrorDialogFragment serverUnavailableDialog() {
    return ErrorDialogFragment.newErrorDialog(R.string.service_anavailable_title,
            R.string.service_unavailable_description, R.drawable.no_server_connection);
  }

  public static ErrorDialogFragment noInternetDialog() {
    return ErrorDialogFragment.newErrorDialog(R.string.no_internent_connection_title,
            R.string.no_internet_connection_description, R.drawable.no_internet_connection);
  }

  /**
   * The given text is passed straight to AppUpdateDialog's companion create; nothing here reads or
   * checks it.
   */
  public static AppUpdateDialog ringtoneDialog(String eulaText) {
    return AppUpdateDialog.Companion.create(eulaText);
  }

  public static RingtoneErrorDialog operatorDialog() {
    return RingtoneErrorDialog.Companion.create(R.string.ringtone_not_allowed_by_operator_error_dialog_description);
  }

  public static RingtoneErrorDialog networkTypeDialog() {
    return RingtoneErrorDialog.Companion.create(R.string.ringtone_not_allowed_by_network_type_error_dialog_description);
  }

  public static ErrorDialogFragment unknownErrorDialog() {
    return ErrorDialogFragment.newErrorDialogWithButton(R.string.unknown_error_title,
            R.string.unknown_error_description,
            R.drawable.image_unknown_error,
            R.string.unknown_error_button_text);
  }

  /**
   * Wraps the artist id in a new TrackGoneDialog, which offers that artist's similar tracks.
   */
  public static TrackGoneDialog createRequest(long artistId) {
    return new TrackGoneDialog(artistId);
  }
}
