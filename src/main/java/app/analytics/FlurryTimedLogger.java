/*
 * Starts and ends timed Flurry events. The constructor repeats FlurryLogger's setup: it builds the
 * agent with the resource key and sets the android_id user and a fixed version name. The log
 * methods pass true so Flurry times the event, and an end call with the same name closes it.
 * Parameters may be given at either end.
 */
package app.analytics;

import android.content.Context;
import android.provider.Settings;

import com.app.App;
import com.flurry.android.FlurryAgent;

import util.params.ParameterHolder;

import solnoto.net.huawei.R;

public class FlurryTimedLogger implements TimedEventLogger {


  public FlurryTimedLogger(Context context) {
    new FlurryAgent.Builder().build(context, context.getString(R.string.flurry_key));
    String androidID = Settings.Secure
        .getString(App.getAppContext().getContentResolver(), "android_id");
    FlurryAgent.setUserId(androidID);
    FlurryAgent.setVersionName("8.3.0_HuaweiStore");
  }

  @Override
  public void endTimedEvent(String key) {
    FlurryAgent.endTimedEvent(key);
  }

  @Override
  public void endTimedEventWithParams(String analyticsAction, ParameterHolder props) {
    FlurryAgent.endTimedEvent(analyticsAction, props.getParams());
  }

  @Override
  public void logTimedEventWithParams(String analyticsAction, ParameterHolder props) {
    FlurryAgent.logEvent(analyticsAction, props.getParams(), true);
  }

  @Override
  public void logTimedEvent(String key) {
    FlurryAgent.logEvent(key, true);
  }
}
