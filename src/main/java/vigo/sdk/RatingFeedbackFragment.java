/*
 * A rating screen fragment that shows a rating bar between two labels. newInstance packs the label
 * texts and a scenario into the arguments bundle, and onViewCreated unpacks them and fills the
 * labels. The current rating survives recreation: onSaveInstanceState writes it and
 * onViewStateRestored reads it back after the view exists. getEventHandler turns the bar's rating
 * and the scenario into a RateQueryParam.
 */
package vigo.sdk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import vigo.sdk.LayoutIds;
import vigo.sdk.ViewIds;
import vigo.sdk.settings.BaseUrlProvider;

public class RatingFeedbackFragment extends VigoFragment {
  private AppCompatRatingBar ratingBar;
  private String scenario;
  private String lowRateText;
  private String highRateText;

  /**
   * Null label texts are simply left out. onViewCreated's getString default then yields "", which
   * is also what a null scenario value reads back as.
   */
  public static RatingFeedbackFragment newInstance(String lowRateText, String highRateText, String scenario) {
    Bundle args = new Bundle();

    if (lowRateText != null)
      args.putString("low_rate_text", lowRateText);

    if (highRateText != null)
      args.putString("high_rate_text", highRateText);

    RatingFeedbackFragment fragment = new RatingFeedbackFragment();
    args.putString("scenario", scenario);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.ratingFragment, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // ratingBar is assigned in onViewCreated, so this relies on the view having been created.
    outState.putFloat("rating", ratingBar.getRating());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    final Bundle args = getArguments();
    ratingBar = (AppCompatRatingBar) view.findViewById(ViewIds.ratingBar);
    lowRateText = args.getString("low_rate_text", "");
    highRateText = args.getString("high_rate_text", "");
    scenario = args.getString("scenario", "");

    View lowTextView = view.findViewById(ViewIds.lowRateLabel);
    View highTextView = view.findViewById(ViewIds.highRateLabel);

    // The custom font is applied only to labels that are TextViews; the instanceof checks also
    // skip a null result from findViewById.
    if (BaseUrlProvider.useCustomFont()) {
      Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/custom1.otf");

      if (lowTextView instanceof TextView) {
        ((TextView) lowTextView).setTypeface(tf);
      }
      if (highTextView instanceof TextView) {
        ((TextView) highTextView).setTypeface(tf);
      }
    }

    if (lowTextView instanceof TextView) {
      ((TextView) lowTextView).setText(lowRateText);
    }
    if (highTextView instanceof TextView) {
      ((TextView) highTextView).setText(highRateText);
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null && savedInstanceState.containsKey("rating")) {
      // This runs after onViewCreated, so ratingBar is already bound when the saved "rating" is
      // applied.
      ratingBar.setRating(savedInstanceState.getFloat("rating"));
    }
  }

  @Override
  PlaybackMetadata getEventHandler() {
    // Math.round rounds the float rating half up, so 3.5 gives 4 and 2.4 gives 2.
    return new RateQueryParam(Math.round(ratingBar.getRating()), scenario);
  }
}
