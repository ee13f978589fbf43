/*
 * Reports ad lifecycle events in two ways: a fire-and-forget HTTP GET to a per-event stats URL,
 * and an analytics event through the app's event logger. A static table, filled once during class
 * initialization, maps a key built from network, format and event to its URL. track looks that key
 * up and enqueues the request only on a hit, then logs the analytics event whether or not a URL
 * was found. Callers only use the static track method; no instance or setup step is needed.
 */
package app.ads3;

import com.app.App;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.common.ContextExtensionsKt;
import app.network.ApiClientFactory;
import util.params.ParameterHolder;

public class AdEventTracker {

    /**
     * Constant names are lowercase because their toString values go straight into lookup keys and
     * into the logged ad_event parameter, so renaming one changes both.
     */
    public enum AdEvent {
        request,
        load,
        show,
        complete,
        click,
        p25,
        p50,
        p75
    }

    /**
     * These toString values also become the logged ad_type parameter, besides forming part of each
     * lookup key.
     */
    public enum AdFormat {
        banner,
        fullScreenBanner,
        nativeAd,
        audio
    }

    /**
     * adSolnoto and myTarget have no URL entries, so their events are only logged; name() supplies
     * the suffix of the logged event name.
     */
    public enum AdNetwork {
        adSolnoto,
        adMob,
        appoDeal,
        myTarget

    }

    /**
     * Each URL is the shared stats endpoint with a dt query value fixed for one network, format
     * and event. Because concat is a method call, these are not compile-time constants and are
     * computed during class initialization.
     */
    private static final String urlAppoBannerRequest = "https://stats.example/onsh?dt=".concat("VUS9OZ-ixbmGJCAFb5yCOy0351BvZ_u7W2kj5ALaqo7oy1EJi_hqkiRmxPjyj5tXh_9srwkmn23W1KMhusdndLfQXFy1LL1S_Fj9FqP9UR54ECpk3wGJ6Y3m0WRBigUMfNlhfQ");
    private static final String urlAppoBannerLoad = "https://stats.example/onsh?dt=".concat("4kTNMOwu4K1-JyPZpHDogIBcdwWf1DUU380ZcjwbsfqXzRSh__PdsYTltc2jOCHGw2rrB-ST1V74TtPqMp4BooJsEu2OLXtUSpoD2yxTw6U5vSgZKIgLGPLKmQkVVm_ufOuCLw");
    private static final String urlAppoBannerShow = "https://stats.example/onsh?dt=".concat("gtRLdGAYZwKE6nGZAaMh5OGKqvvPvdSYa91TSwBNuGidbbm-Ir_2eHHZIf6oAk67qAFpdkDfokljxnd9nRdos8hHDwPDUKu9MHUX2a6tL3qjbwgmFWKeE8eOxNMfLKxyI0vxXw");
    private static final String urlAppoBannerClick = "https://stats.example/onsh?dt=".concat("7DH1TlaLEoeJwgJQkwD1tmjNa_r4YcyBAhhK7dtuoVvEKMW_GUyTojePkic7o8UjZYHJCjV_NSghoV16WGxKkI0RQFruOG8t8PXNKVvua2Py2EqVato5KXvKYK82TI47uLk8Qw");

    private static final String urlAppoFullScreenRequest = "https://stats.example/onsh?dt=".concat("Rgaop2NgPqq5SduggcBZ1ipS22187T5Hj3GM879I43ArlYqzvsgIatrj6JO8alh7KNJKSeU9d5SeMI7oqiKaB3Ih-esl4h6FOqyyaziTucPiPjal_eb6NSzx54f3bdYw9RyKiw");
    private static final String urlAppoFullScreenLoad = "https://stats.example/onsh?dt=".concat("1lai-mHqN_emP3W54iv-z1VrbqsYJPW1KUSPFfnxqyqq5XzvrEa89VZUVZT63VZKAWIy84JZF2Pz7dSrPEdRICCUy0qxM3K83gCsPrJMTX-iK2FnPDvJc-meSRlhLiDBzx6eqw");
    private static final String urlAppoFullScreenShow = "https://stats.example/onsh?dt=".concat("LVkGa36TC6Hnvf7Fll29ZCMGSXEuNrQZkg97VV9ES6ZhLlgCODsWeklpC39KUk1QXeQltEvH2Gr6jdkrAL4XlxSBYECEQ13M1LuqgsXG38XMTPhlnu4fDLSTBxIchoXlHmaVQg");
    private static final String urlAppoFullScreenClick = "https://stats.example/onsh?dt=".concat("3yBe4PC9JWEsaCiK1U_rvb1fElQzF9IrLfNXDI8XUfBv1gB9QX0FWYQZCDqDwrdU8Lm8L95O44Rhp_4HpNp11BzpCRnfa9ae5_qEHKQFWn8Lj52tltYlQ_Lj8kZKkwzrkEvvtg");

    private static final String urlAppoNativeRequest = "https://stats.example/onsh?dt=".concat("TZIQ3pzHxTENmTzYZwxFElTbXa6gd_JKiJ1Odlq-wXxo0mIGtaYwNT7614JacRgxpM85O_o4AVgNqtSFJpzI7UZJfV3rWrWO7dfiN8_C8bHli9Zg0Y1dnb792CYaEbo35HcPWA");
    private static final String urlAppoNativeLoad = "https://stats.example/onsh?dt=".concat("_2okEEoO1yLNd9DmvZFMB-PKJso50FuLaYt8IxJLN_z-TbDS1OHzwboYQJ7Fn2-MuO5SGP_R9VV55TVl6Y2qkRoKLiJH7dcdiVaUyD30wZNwXLsCe3HAdDs_HAoTFm0U6oDCzQ");
    private static final String urlAppoNativeShow = "https://stats.example/onsh?dt=".concat("gNeAWSk7ttSbv-fjhkU1FTB1iO8h_TjPchssOrclVLJYpPw2BFvqLQtuatOWtz5Lbyb_RiIaCDQEK6jUdQWtu9nqkXFAa3FRa_pxLVyx4UV19nPVRX2fOmlTmvyygKjb2V5zbQ");
    private static final String urlAppoNativeClick = "https://stats.example/onsh?dt=".concat("mftwaQ8dqZ2BXp9_a4BAIl_oeB-hD3BalNRZqdnIsmZ8Tw-0hD6EelC1_xnJsGb_zhRMIuqOeD_7GLHCBjegywiAHYhxyiD1ESzqaOrBjjT-WB0hT0HsifXzQTCewx4itYU-pQ");

    /**
     * AdMob has no full-screen load URL, so an adMob fullScreenBanner load is logged but not
     * pinged.
     */
    private static final String urlAdMobBannerRequest = "https://stats.example/onsh?dt=".concat("nSIgrSYDhpCq0X8aUkA18qSwdnJ6ryjOesTEXR664IGgQvqnmS-y6xLs4KXASnE0Clt2BVA5iu9S_t3tbFk2tspuJcc5JUO2sKINxBx_dwdY3Tp8dHvRsNMZhMuttuRyLvpfwQ");
    private static final String urlAdMobBannerLoad = "https://stats.example/onsh?dt=".concat("eli2Le6MJyDD_lco2my55hs76IJ47uZLGUEHUHB6jVx8sJfOP-PozsppH8vzvsw5T6HHlCoT8ecujePARajPUIEWw6mYzgg7UehtYwqxXJbrv1Y1f_VXv7ILnd8pHKyBdJtHFg");
    private static final String urlAdMobBannerShow = "https://stats.example/onsh?dt=".concat("QpN-MJL5Q4Bgd7lxDJF9B4LdIc14C9Xh0w3CdyQUHNQ1ZxB9PBoFtvuOSPQY_O7qz4EM7QxG9SK25UHGHgwyzUx-bKHnN8lCkPkNV0SR3_u5fz_AmpzfyVAtNkQ0DyeZwt02zQ");
    private static final String urlAdMobBannerClick = "https://stats.example/onsh?dt=".concat("2tDup01zY0XigHZAAIuBJ1tFObO1lDkubg1LTyZRc3QYhRynWef215n2mMbs5odA0oWrSe6v5XgsEcZpzUbJNbLwlSJHR1lt97Zv58zDXvn_1CTbUnPPy_1ilkUndBSPD-0Ucw");

    private static final String urlAdMobFullScreenRequest = "https://stats.example/onsh?dt=".concat("FrKFwon26E5ENM3LY5-6_Fj6UNG7kseL0gE-eRF47bSNtEq4qO8p9XC3zcnhI0avI1hDlCq3-UIrdrthL8DStRtrAqtC6dmvVN7YtJIr1rBt1RHuxmrR7EHvwu3Yezt6E1-guA");
    private static final String urlAdMobFullScreenShow = "https://stats.example/onsh?dt=".concat("lsMzxFK1sGfabnZjAg7W4EXtJvkwdi6emep-dGGPXrJqvwlS9_uQLuOPecLswPuPspgc20yJyZVyNcpLbYOQ18-42sKnJYDCRUvnQeTwpakawjU6d8N2Y9dcRFKkfg0no86c-g");
    private static final String urlAdMobFullScreenClick = "https://stats.example/onsh?dt=".concat("IeHXLltO9VpqX6DkaH3H7Pl2XYWTU2MVWOuO7nCfe8e1kos5AW6Iq76VxXJMJkXUDUGKMjykepF1UwU-KQkWupnYE8p3PowGrx0e4z6kHyl2gxaLrcCpK50lakU65xEJaQTdmQ");


    /**
     * Filled once in the static block and only read afterwards. Combinations not listed, such as
     * any adSolnoto or myTarget event, the audio format, or complete, p25, p50 and p75, get no
     * ping.
     */
    private static Map<String, String> eventUrls = new HashMap<>();


    static {
        // Runs once during class initialization, after the URL fields above are set, because
        // static initializers run in textual order. Each entry's key comes from buildKey, so track
        // must look keys up with that same method.
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.banner, AdEvent.request), urlAppoBannerRequest);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.banner, AdEvent.load), urlAppoBannerLoad);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.banner, AdEvent.show), urlAppoBannerShow);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.banner, AdEvent.click), urlAppoBannerClick);

        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.fullScreenBanner, AdEvent.request), urlAppoFullScreenRequest);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.fullScreenBanner, AdEvent.load), urlAppoFullScreenLoad);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.fullScreenBanner, AdEvent.show), urlAppoFullScreenShow);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.fullScreenBanner, AdEvent.click), urlAppoFullScreenClick);

        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.nativeAd, AdEvent.request), urlAppoNativeRequest);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.nativeAd, AdEvent.load), urlAppoNativeLoad);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.nativeAd, AdEvent.show), urlAppoNativeShow);
        eventUrls.put(buildKey(AdNetwork.appoDeal, AdFormat.nativeAd, AdEvent.click), urlAppoNativeClick);


        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.banner, AdEvent.request), urlAdMobBannerRequest);
        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.banner, AdEvent.load), urlAdMobBannerLoad);
        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.banner, AdEvent.show), urlAdMobBannerShow);
        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.banner, AdEvent.click), urlAdMobBannerClick);

        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.fullScreenBanner, AdEvent.request), urlAdMobFullScreenRequest);
        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.fullScreenBanner, AdEvent.show), urlAdMobFullScreenShow);
        eventUrls.put(buildKey(AdNetwork.adMob, AdFormat.fullScreenBanner, AdEvent.click), urlAdMobFullScreenClick);


    }

    /**
     * Concatenates the three enum names with no separator; for example, appoDeal, banner and
     * request give appoDealbannerrequest. The static block and track both build keys here, so any
     * change applies to both sides at once.
     */
    private static String buildKey(AdNetwork adNetwork, AdFormat adFormat, AdEvent adEvent){
        return adNetwork.toString().concat(adFormat.toString()).concat(adEvent.toString());
    }

    /**
     * Returns early before anything is sent or logged, because both the key and the logged
     * parameters need all three values.
     */
    public static void track(AdNetwork adNetwork, AdFormat adFormat, AdEvent adEvent){
        if (adNetwork == null || adFormat == null || adEvent == null) {
            return;
        }

        String key = buildKey(adNetwork, adFormat, adEvent);
        // A miss skips only the network ping, and execution falls through to the logging below.
        // For example, adMob, fullScreenBanner and load give adMobfullScreenBannerload, which has
        // no entry, so only the analytics event is recorded.
        if (eventUrls.containsKey(key)) {
            // The stored URL passes through ApiHost.of before the request is built from it.
            String url = app.network.ApiHost.of(eventUrls.get(key));
            // fire-and-forget ping; the result is ignored
            ApiClientFactory.INSTANCE.getAdApiClient().getFromUrl(url).enqueue(new retrofit2.Callback<ResponseBody>() {
                // Both callbacks are empty, so a failed or unsuccessful response is neither
                // retried nor reported. Because the call is queued with enqueue, the caller's
                // thread does not wait for it.
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {

                }
            });
        }

        // Runs on every call with non-null arguments, whether or not a URL was found. The
        // parameters reuse the enum toString values, for example ad_type banner and ad_event
        // click.
        ParameterHolder parameterHolder = new ParameterHolder();
        parameterHolder.putParam("ad_type", adFormat.toString());
        parameterHolder.putParam("ad_event", adEvent.toString());

        // The event name differs per network, for example advertising_helper_appoDeal, while the
        // format and event are passed as parameters.
        String logEvent = "advertising_helper_" + adNetwork.name();
        ContextExtensionsKt.appFromContext(App.getAppContext()).getEventLogger().logEvent(logEvent, parameterHolder);
    }
}
