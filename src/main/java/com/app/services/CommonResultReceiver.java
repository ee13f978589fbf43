/*
 * Forwards results delivered to this Android ResultReceiver to one swappable ResultListener;
 * results that arrive while no listener is set are dropped.
 */
package com.app.services;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class CommonResultReceiver extends ResultReceiver {

    private ResultListener listener;

    public CommonResultReceiver(Handler handler) {
        super(handler);
    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the Handler given to the constructor, or directly on the sending thread when that
     * Handler is null.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (null != listener) {
            listener.onResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }

}
