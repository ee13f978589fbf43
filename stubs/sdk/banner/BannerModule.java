/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): a module that shows the ad on screen; Adman tells it when an ad of the response has ended.
 */
package banner;

public interface BannerModule {
    void onAdCompleted();
}
