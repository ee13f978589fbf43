/*
 * Sends analytics events to Flurry and echoes each one to the app Logger under the tag
 * FlurryEventLogger. Construction initializes Flurry: it builds the agent with the key from string
 * resources, then tags the session with the device's android_id and a fixed version name.
 */
package app.analytics;

import android.content.Context;
import android.provider.Settings;

import app.resources.Logger;

import com.app.App;
import com.flurry.android.FlurryAgent;

import util.params.ParameterHolder;

import solnoto.net.huawei.R;

public class FlurryLogger implements AnalyticsLogger {

  public FlurryLogger(Context context) {
    new FlurryAgent.Builder().build(context, context.getString(R.string.flurry_key));
    String androidID =
        Settings.Secure.getString(App.getAppContext().getContentResolver(), "android_id");
    FlurryAgent.setUserId(androidID);
    FlurryAgent.setVersionName("8.3.0_HuaweiStore");
  }

  @Override
  public void logEvent(String analyticsAction, ParameterHolder props) {
    FlurryAgent.logEvent(analyticsAction, props.getParams());
    Logger.log("FlurryEventLogger", analyticsAction + " " + props.getParams());
  }

  @Override
  public void log(String analyticsAction) {
    FlurryAgent.logEvent(analyticsAction);
    Logger.log("FlurryEventLogger", analyticsAction);
  }
}
