/*
 * Takes the clicks interval to use; the interface offers no getter.
 */
package app.ads4;

public interface InterstitialSettings {

  void setClicksInterval(int clicksInterval);
}
