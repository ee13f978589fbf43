/*
 * Hosts a house ad inside a RelativeLayout and doubles as an interstitial controller. requestAd
 * starts an AdLoadTask on a Timer thread, which moves to the main thread and POSTs the zone's
 * unexpired cookies plus the user agent to the ad endpoint. The JSON reply is parsed into the
 * shared ad field, its cookies are persisted per zone, the listener hears onAdLoaded, and loadAd
 * renders or just reports the ad. Clicks inside the WebView open externally and fire the
 * click-tracking URL. setListener must be called before requestAd.
 */
package com.app.ad.ZNAd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ads3.InterstitialAdController;

import app.audio.io.AppPreferences;
import app.network.ApiClientFactory;
import app.network.RawApi;
import app.resources.Logger;

import com.app.model.ZNAd;
import com.app.ui.activity.ZWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZNAdView extends RelativeLayout implements InterstitialAdController {

    /**
     * Replaced on each successful response; isLoaded, show and both tracking calls read it, so
     * they assume a response has already arrived.
     */
    private ZNAd ad;

    private WebView webView;

    private Timer timer;

    /**
     * 0 means the ad code is rendered in the embedded WebView; other values leave rendering to
     * show(), and loadAd only sends the show event.
     */
    private int adType = 1;

    private AdListener2 listener;

    private String zone = "default";

    private final RawApi api;

    GsonBuilder builder = new GsonBuilder();

    Gson gson = builder.create();

    /**
     * Only the view itself is built here; nothing is fetched until requestAd is called.
     */
    public ZNAdView(Context context, int adType, String zone) {
        super(context);
        this.adType = adType;
        this.zone = zone;

        this.api = ApiClientFactory.INSTANCE.getAdApiClient();
    }

    private JSONObject getCookies() {
        // Zone "main" gives the key "-main", the same key saveCookies writes, so cookies and their
        // set time are kept per zone.
        String storeKey = String.format(Locale.getDefault(), "-%s", zone);

        JSONObject cookies = new JSONObject();
        String cookieStr = AppPreferences.getZnCookie(getContext(), storeKey);
        if (cookieStr != null) {
            try {
                JSONObject obj = new JSONObject(cookieStr);
                for (int i = 0; i < obj.names().length(); i++) {
                    String name = (String) obj.names().get(i);
                    JSONObject cookieObj = obj.getJSONObject(name);
                    // Lifetime is stored in seconds, so 3600 becomes 3,600,000 ms before it is
                    // compared with millisecond clock values.
                    long lifeTime = cookieObj.getLong("lifetime") * 1000;
                    // All cookies of a zone share one set time, the moment of the last save, so
                    // with lifetime 3600 a cookie saved at T is sent only until T + 3,600,000 ms.
                    long setTime = AppPreferences.getZnCookieSetTime(getContext(), storeKey);
                    if (setTime + lifeTime > System.currentTimeMillis()) {
                        cookies.put(name, cookieObj.getString("value"));
                    }
                }
            } catch (Exception e) {
                Logger.e(this, e);
            }
        }
        return cookies;
    }

    private void releaseWebView() {
        // Detaches the WebView before destroying it so the layout never shows a destroyed view.
        removeAllViewsInLayout();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Creates the WebView lazily and only once; later loads reuse it until releaseWebView or
     * destroy sets it back to null.
     */
    private void ensureWebView() {
        if (webView == null) {
            webView = new WebView(getContext());
            RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayoutParams(lp);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                //Если пользователь нажмет на баннер, он будет перенаправлен на внешний URL
                @Override
                public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                    // Every navigation the ad triggers is handed to an external app, and returning
                    // true keeps the WebView on the ad.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        getContext().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Logger.e(this, e);
                        // If no app can open the URL, the click is not reported.
                        return true;
                    }
                    sendClickEvent();
                    return true;
                }
            });
            addView(webView);
        }
    }

    /**
     * Fire-and-forget GET to the ad's click-tracking URL; the result is ignored on purpose.
     */
    private void sendClickEvent() {
        api.getFromUrl(ad.onClick).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Same fire-and-forget pattern for the impression URL, sent once per loadAd with ad code.
     */
    private void sendShowEvent() {
        api.getFromUrl(ad.onShow).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    private void saveCookies(JsonObject cookies) {
        String storeKey = String.format(Locale.getDefault(), "-%s", zone);
        AppPreferences.setZnCookie(getContext(), storeKey, cookies.toString());
        // Saving resets the shared set time, so every cookie's lifetime is counted from this
        // response.
        AppPreferences.setZnCookieSetTime(getContext(), storeKey, System.currentTimeMillis());
    }

    private void loadAd() {
        try {
            if (ad != null && ad.code != null) {
                // type 0: the ad's HTML code is rendered in a WebView
                if (adType == 0) {
                    ensureWebView();
                    // URLEncoder turns spaces into '+', so they are put back as spaces while other
                    // characters stay percent-encoded for loadData.
                    webView.loadData(URLEncoder.encode(ad.code, "utf-8").replaceAll("\\+", " "), "text/html", "en_US");
                }
                sendShowEvent();
            } else {
                // A reply without code clears any earlier WebView so a stale ad is not left on
                // screen.
                releaseWebView();
                if (listener != null) listener.onAdFailed();
            }
        } catch (Exception e){
            Logger.e(this, e);
        }
    }

    @Override
    public boolean isLoaded(){
        // True only when the last response carried ad code, the same condition loadAd uses to
        // render.
        return ad != null && ad.code != null;
    }

    @Override
    public void show(Activity activity, InterstitialAdController.Callback callback) throws Exception {
        // Shows the stored ad code in a separate web activity; isLoaded should be checked first
        // since ad may be null.
        ZWebViewActivity.Launcher.openHtml(activity, ad.code);

    }

    /**
     * Unlike releaseWebView this also cancels a pending load task, so call it when the view is
     * discarded.
     */
    public void destroy() {
        this.removeAllViews();
        if (timer != null) timer.cancel();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    class AdLoadTask extends TimerTask {

        @Override
        public void run() {
            // The Timer thread cannot touch views or the listener-driven UI, so the work is posted
            // to the main looper.
            if (Looper.getMainLooper() == null) return;
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject requestObj = new JSONObject();
                            try {
                                // A JSON error here still sends the request, just without the
                                // missing field.
                                requestObj.put("cookies", getCookies());
                                requestObj.put("userAgent", System.getProperty("http.agent"));
                            } catch (JSONException e) {
                                Logger.e(this, e);
                            }

                            Logger.log("ADV", "HouseAd - Load");
                            String url = app.network.ApiHost.of("https://ads.example/mobad01/single?t=mobileApp-" + zone + "&v=555");
                            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), requestObj.toString());
                            api.postToUrl(url, body).enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.body() == null) {
                                            listener.onAdFailed();
                                            return;
                                        }
                                        // The body stream can be read only once, so it is kept in
                                        // a local for logging and parsing.
                                        String body = response.body().string();
                                        Logger.log("ADV", "HouseAd - " + body);

                                        ad = gson.fromJson(body, ZNAd.class);
                                        if (ad != null) {
                                            Logger.log("ADV", "HouseAd - onAdLoad");
                                            // Cookies are saved before the listener is told, so a
                                            // reload started from onAdLoaded already sends them.
                                            saveCookies(ad.cookies);
                                            if (listener != null) listener.onAdLoaded();
                                            // Rendering runs after onAdLoaded; with no ad code
                                            // loadAd reports onAdFailed as well.
                                            loadAd();
                                        } else {
                                            Logger.log("ADV", "HouseAd - onAdNotFound");
                                            listener.onAdFailed();
                                        }
                                    } catch (Exception e) {
                                        Logger.e(this, e);
                                        listener.onAdFailed();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Logger.e(this, t);
                                    listener.onAdFailed();
                                    t.printStackTrace();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Cancelling the old Timer stops an earlier load that has not run yet; a delay of 0 runs the
     * task at once on the new Timer thread.
     */
    public void requestAd() {
        Objects.requireNonNull(listener, "Listener not found");

        if (timer != null) timer.cancel();
        timer = new Timer();
        AdLoadTask task = new AdLoadTask();
        timer.schedule(task, 0);
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public interface AdListener2 {

        void onAdFailed();

        void onAdLoaded();

    }

}
