/*
 * Writes the interstitial clicks interval to SharedPreferences under a fixed key; apply() saves it
 * asynchronously and returns at once.
 */
package app.ads4;

import android.content.SharedPreferences;

public class InterstitialPrefs implements InterstitialSettings {
  private final SharedPreferences prefs;

  public InterstitialPrefs(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public void setClicksInterval(int clicksInterval) {
    prefs.edit().putInt("INTERSTITIAL_DOWNLOAD_CLICKS_INTERVAL", clicksInterval).apply();
  }

}
