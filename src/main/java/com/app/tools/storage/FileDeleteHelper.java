/*
 * Starts a platform delete-confirmation flow through a proxy activity and routes its outcome to a
 * callback. startDeleteRequest wraps the IntentSender and a main-thread result receiver into a
 * parcelable request for ProxyFileDeleteRequestActivity. dispatchResult turns the result code that
 * comes back into one callback call.
 */
package com.app.tools.storage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.services.CommonResultReceiver;
import secure.StorageResultReceiver;

public class FileDeleteHelper {

    public interface FileDeleteCallback {
        void onConfirmed();
        void onCancelled();
        void onError();
    }

    public static void dispatchResult(FileDeleteCallback callback, int resultCode, Bundle resultData) {
        invokeCallback(callback, resultCode, resultData);
    }

    // Result codes are the ones sent by ProxyFileDeleteRequestActivity.
    private static void invokeCallback(FileDeleteCallback callback, int resultCode, Bundle resultData) {
        // Codes other than 0, 1 and 2 are ignored, and no callback method runs for them.
        switch (resultCode) {
            case 0:
                callback.onConfirmed();
                break;
            case 1:
                callback.onCancelled();
                break;
            case 2:
                callback.onError();
                break;
        }
    }

    public static void startDeleteRequest(IntentSender intentSender, Context context, FileDeleteCallback receiver) {
        Intent intent = new Intent(context, ProxyFileDeleteRequestActivity.class);
        // The flag is needed because the caller may pass a non-activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver's Handler uses the main looper, so the listener runs on the main thread
        // whichever thread sent the result.
        CommonResultReceiver resultReceiver = new CommonResultReceiver(new Handler(Looper.getMainLooper()));
        resultReceiver.setListener(new StorageResultReceiver(receiver));
        intent.putExtra("file_delete_request", new ProxyFileDeleteRequestActivity.FileDeleteRequest(intentSender, resultReceiver));
        context.startActivity(intent);
    }
}
