/*
 * Uploads a batch of logged events to an HTTP endpoint and reports the outcome to registered
 * listeners. EventCollector calls send with a JSON array string. PostTask posts it off the main
 * thread and then notifies each listener with 1 for success or 0 for failure. isOnline reads the
 * context set through BaseLogSender.setContext, so setContext must be called before isOnline is
 * used.
 */
package app.eventlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.network.ApiHost;
import logapi.LogListener;

/**
 * Sender that uploads the data JSON array to the endpoint
 */

public class HttpLogSender extends BaseLogSender {

    private String endpoint;

    /**
     * Creates a sender that posts to the given endpoint address
     */
    public HttpLogSender(String endpoint) {
        // The endpoint string passed in is resolved through ApiHost.of, and the result is the URL
        // that every PostTask posts to.
        this.endpoint = ApiHost.of(endpoint);
    }

    /**
     * Opens a fresh connection for each post and sends the whole string as UTF-8 text in one
     * request body. IOExceptions are passed up to PostTask.
     */
    private boolean postData(String urlString, String dataString) throws IOException {
        URL url = null;
        url = new URL(urlString);

        HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();

        urlCon.setReadTimeout(100000 /* milliseconds */);
        urlCon.setConnectTimeout(100000 /* milliseconds */);
        urlCon.setDoInput(true);
        urlCon.setDoOutput(true);    //else POST will fail
        urlCon.setUseCaches(false);    //CACHING IS NOT DESIRED
        urlCon.setRequestProperty("Content-Type","text/plain;charset=UTF-8");

        DataOutputStream wr = null;
        try {
            urlCon.connect();

            wr = new DataOutputStream(urlCon.getOutputStream());

            wr.write(dataString.getBytes("UTF-8"));
            // Only HTTP 200 counts as success. Any other status, including other 2xx codes,
            // returns false.
            int postResult = urlCon.getResponseCode();

            wr.flush();
            wr.close();
            return postResult == HttpURLConnection.HTTP_OK;
        } finally {
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException ignored) {
                }
            }
            // The connection is released on both the success path and the exception path.
            urlCon.disconnect();
        }
    }

    @Override
    public void addListener(LogListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isOnline() {
        // Throws if context was never set. Logger's constructor sets it before the collector can
        // call this method.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null)
            return false;

        NetworkInfo.State state = networkInfo.getState();
        // CONNECTING also counts as online, so a send can start before the network is fully up and
        // then fail in PostTask.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @Override
    void send(final String data) {
        // The arguments are positional: doInBackground reads params[0] as the URL and params[1] as
        // the body.
        new PostTask().execute(endpoint, data);
    }

    class PostTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean r = false;
            try {
                // When postData throws an IOException, r is still false, so the catch returns
                // false, the same as the generic catch.
                r = postData(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
                return r;
            } catch (Exception e) {
                e.printStackTrace();
                // any other failure is reported as a failure
                return false;
            }
            return r;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // The result is delivered on the main thread. EventCollector deletes the sent rows on
            // 1 and only clears its sending state on 0.
            notifyListeners(b ? 1 : 0);
        }
    }

    public void notifyListeners(int result) {
        for (LogListener l : listeners) {
            l.onSendResult(result);
        }
    }
}
