/*
 * Builds GET requests to the rating service and runs them on AsyncTasks. updateConfig fetches the
 * per-service rate config and hands the parsed JSON to ConfigParser. sendUserFeedback sends a
 * rating and stores the server timestamp from the reply in VigoConfig. The two canAsk methods read
 * the same VigoConfig to decide whether a rating prompt may be shown, answering "good" or null.
 * All state is shared through static SdkGlobals and VigoConfig fields (app context, user id hint,
 * locale, transport, listener, configs), which the background tasks read when they run.
 */
package vigo.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vigo.sdk.logging.Logger;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.PerceptionType;

/**
 * Static entry points for fetching the rating config and sending feedback. Every method returns
 * early once SdkGlobals.sdkFailed is true, and any Throwable sets that flag. After one failure, all
 * later calls are no-ops.
 */
public class FeedbackUtils {

  /**
   * Reassigned by each sendUserFeedback call to the task it starts.
   */
  private static AsyncTask<Void, Void, Void> sendTask;

  /**
   * Starts a background fetch of the rating config when VigoConfig reports it stale or force is
   * true, and does nothing otherwise; on return the config may not yet be updated.
   */
  public static void updateConfig(final String serviceId, boolean force) {
    try{
      if (SdkGlobals.sdkFailed) return;
      boolean f = VigoConfig.isUpdateNecessary(serviceId);
      Logger.log("VigoFeedbackUtils", "is config update necessary: " + f);
      if (f || force) {
        Logger.log("VigoFeedbackUtils", "Update!");
        // The task is stored in SdkGlobals.dnsTestTask, replacing whatever task that field held.
        SdkGlobals.dnsTestTask = new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... voids) {
            Context context = SdkGlobals.appContext;
            // The query carries VigoConfig.maxAttempts as v, the wrapped service id, the user id
            // hint as cid, the wrapped ANDROID_ID as eid (empty with no app context) and, if a
            // locale is set, its BCP 47 tag as lang.
            Payload response =
                SdkGlobals.httpTransport.second.send(
                    BaseUrlProvider.getBaseUrl()
                        + "/uxzoom/2/service/rate"
                        + "?v="
                        + VigoConfig.maxAttempts
                        + "&svcid="
                        + TelephonyMonitor.wrapForGet(serviceId)
                        + "&cid="
                        + SdkGlobals.userIdHint
                        + "&eid="
                        + (context == null
                            ? ""
                            : TelephonyMonitor.wrapForGet(
                                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)))
                        + (SdkGlobals.locale == null ? "" : "&lang=" + SdkGlobals.locale.toLanguageTag()),
                    new HashMap<>());
            // A null response makes toJsonObject throw NullPointerException, which is caught and
            // logged, so ConfigParser is not called; JSON errors are likewise only logged.
            try {
              JSONObject json = response.toJsonObject();
              ConfigParser.parse(SdkGlobals.appContext, serviceId, json);
            } catch (JSONException | NullPointerException e) {
              Logger.logException("VigoFeedbackUtils", "config parsing exception: ",
              e);
            }
            return null;
          }
        };
        // Queues the task and returns without waiting for it.
        SdkGlobals.dnsTestTask.execute();
      }
    }
    catch (Throwable e) {
      // Only exceptions raised while building or starting the task reach here; doInBackground runs
      // later on a worker thread.
      SdkGlobals.sdkFailed = true;
      Logger.log("VigoFeedbackUtils", e.getMessage());
    }

  }

  /**
   * metadata.getName() is appended verbatim, so it must bring its own leading '&' pairs; for
   * example, LocationParams(true, "x") adds &location=true&scenario=x. An empty type omits the
   * type parameter.
   */
  static void sendUserFeedback(final String serviceId, final String wid,
                               final PlaybackMetadata metadata, final String type) {
    try {
      if (SdkGlobals.sdkFailed) return;
      Logger.log("VigoFeedbackUtils", "sendUserFeedback: send");
      sendTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
          String cid = SdkGlobals.userIdHint;
          Context context = SdkGlobals.appContext;
          String url =
              BaseUrlProvider.getBaseUrl()
                  + "/uxzoom/2/rate"
                  + "?cid="
                  + cid
                  + "&svcid="
                  + TelephonyMonitor.wrapForGet(serviceId)
                  + "&wid="
                  + wid
                  + "&eid="
                  + (context == null
                      ? ""
                      : TelephonyMonitor.wrapForGet(
                          Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)))
                  + "&version="
                  + VigoConfig.maxAttempts
                  + "&sdk_variant="
                  + BaseUrlProvider.getSdkVariant()
                  + "&sdk_version="
                  + BaseUrlProvider.getSdkVersion()
                  + metadata.getName()
                  + (type.isEmpty() ? "" : "&type=" + type);


          // Listener fields are joined as key%3Dvalue separated by %2C into one custom parameter;
          // a non-null but empty map still appends &custom= with no value.
          if (SdkGlobals.listener != null){

            Logger.log("VigoFeedbackUtils", "Add custom fields");
            Map<String, String> customFields = SdkGlobals.listener.customFields;
            StringBuilder customFieldsString = new StringBuilder();
            if (customFields != null){
              for (Map.Entry<String, String> entry : customFields.entrySet()){

                // The separator goes before every entry but the first, so a=1 and b=2 give
                // a%3D1%2Cb%3D2.
                if (!customFieldsString.toString().isEmpty()){
                  customFieldsString.append("%2C");
                }
                // start marks where this entry begins, so that only its text is rewritten below.
                int start = customFieldsString.length();
                String key = entry.getKey();

                customFieldsString.append(key);
                customFieldsString.append("%3D");

                String value = entry.getValue();
                customFieldsString.append(value);
                // Backslashes and commas are escaped in the text appended for this entry only
                String resultString = customFieldsString.substring(start);
                // Earlier entries keep their escaping. For a="x,y" then b="z", the result is
                // a%3Dx\,y%2Cb%3Dz.
                resultString = resultString.replace("\\", "\\\\");
                resultString = resultString.replace(",", "\\,");

                // Cut back to start and append the escaped text in place of the raw entry.
                customFieldsString.setLength(start);
                customFieldsString.append(resultString);
              }
              url += "&custom=" + customFieldsString.toString();
              Logger.log("VigoFeedbackUtils", "Custom fields: " + customFieldsString);
            }
          }

          Payload response = SdkGlobals.httpTransport.second.send(url, new HashMap<>());
          // A null response or a null label surfaces as a NullPointerException here and is only
          // logged.
          try {
            JSONObject json = response.toJsonObject();
            VigoConfig config = VigoConfig.configs.get(serviceId);
            // Server time is stored only when the reply has a timestamp and a config for this
            // service is already loaded; LocationParams feedback never updates it.
            if (json != null && json.has("timestamp") && config != null) {
              if (!(metadata instanceof LocationParams)){
                VigoConfig.serverTime = json.getLong("timestamp");
                // Records the local elapsedRealtime at which this reply arrived for this service,
                // alongside the single global serverTime.
                VigoConfig.feedbackTimestamps.put(serviceId, SystemClock.elapsedRealtime());
                if (!metadata.label.isEmpty()) {
                  // A non-empty label is mapped through PerceptionType.fromString and stamped with
                  // the server time as that type's last perception time.
                  config.setLastPerceptionTime(PerceptionType.fromString(metadata.label), VigoConfig.serverTime);
                }
              }
            }
          } catch (JSONException | NullPointerException e) {
            Logger.logWarning("VigoFeedbackUtils", e.toString());
          }
          return null;
        }
      };
      sendTask.execute();
    } catch (Throwable e) {
      SdkGlobals.sdkFailed = true;
      Logger.logError("VigoFeedbackUtils", "sendUserFeedback: Error sending vigo event: " + e.getMessage());
    }
  }

  /**
   * Same as sendFeedbackInBackground with an empty type, so the URL has no type parameter.
   */
  static void sendFeedbackWithoutType(final String serviceId, final String wid,
                                      final PlaybackMetadata metadata) {
    sendFeedbackInBackground(serviceId, wid, metadata, "");
  }

  /**
   * Adds its own sdkFailed check and Throwable catch around sendUserFeedback.
   */
  static void sendFeedbackInBackground(final String serviceId, final String wid,
                                       final PlaybackMetadata metadata, final String type) {
    try{
      if (SdkGlobals.sdkFailed) return;
      // run() executes on the calling thread; the request itself goes through an AsyncTask
      new Thread(new Runnable() {
        @Override
        public void run() {
          FeedbackUtils.sendUserFeedback(serviceId, wid, metadata, type);
        }
      }).run();
    }
    catch (Throwable e) {
      SdkGlobals.sdkFailed = true;
      Logger.log("VigoFeedbackUtils", e.getMessage());
    }

  }

  /**
   * Returns "good" once any PerceptionType is allowed for this summary. It returns null when none
   * is allowed, when no config is loaded, or after a failure. Unlike canAskPerception, it never
   * clears a last perception time.
   */
  static String canAskAnyPerception(String serviceId, PlaybackSummary summary) {
    try{
      if (SdkGlobals.sdkFailed) return null;
      VigoConfig config = VigoConfig.getConfig(serviceId);
      if (config != null) {
        Logger.logFormat("VigoFeedbackUtils", "canAskAnyPerception() Config found : %s", config.toString());
        Context context = SdkGlobals.appContext;
        // Types are tried in declaration order, and the loop stops at the first allowed one.
        for (PerceptionType pt : PerceptionType.values()) {
          if (config.isAllowed(context, summary, pt)) {
            Logger.log("VigoFeedbackUtils", "canAskAnyPerception() userRate allowed");
            return "good";
          }
        }
      } else {
        Logger.log("VigoFeedbackUtils", "canAskAnyPerception() Config not found");
      }
      return null;
    }
    catch (Throwable e) {
      SdkGlobals.sdkFailed = true;
      Logger.log("VigoFeedbackUtils", e.getMessage());
      return null;
    }
  }

  /**
   * Checks a single type and returns "good" if it is allowed, else null; when consumeQuota is true
   * and the check passes, the type's last perception time is cleared first, and a failed check
   * changes nothing.
   */
  static String canAskPerception(String serviceId, boolean consumeQuota, PlaybackSummary summary, PerceptionType pt) {
    try{
      if (SdkGlobals.sdkFailed) return null;
      VigoConfig config = VigoConfig.getConfig(serviceId);
      if (config != null) {
        Logger.logFormat("VigoFeedbackUtils", "canAskPerception() Config found : %s", config.toString());
        if (config.isAllowed(SdkGlobals.appContext, summary, pt)) {
          Logger.log("VigoFeedbackUtils", "canAskPerception() userRate allowed");
          if (consumeQuota) {
            config.clearLastPerceptionTime(pt);
          }
          return "good";
        }
      } else {
        Logger.log("VigoFeedbackUtils", "canAskPerception() Config not found");
      }
      return null;
    }
    catch (Throwable e) {
      SdkGlobals.sdkFailed = true;
      Logger.log("VigoFeedbackUtils", e.getMessage());
      return null;
    }
  }
}
