/*
 * Launches the IntentSender carried in the request for a result and reports the outcome through
 * the request's ResultReceiver. It sends 0 for RESULT_OK, 1 for any other result and 2 when the
 * sender cannot be started, then finishes. The request is kept in the saved instance state, so it
 * survives recreation while the system prompt is showing.
 */
package com.app.tools.storage;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.app.services.CommonResultReceiver;

public class ProxyFileDeleteRequestActivity extends Activity {

    private static final String EXTRA_FILE_DELETE_REQUEST = "file_delete_request";
    /**
     * This request code lets onActivityResult pick out the result of the launched sender.
     */
    private static final int REQUEST_CODE_DELETE_FILE = 3223;

    private FileDeleteRequest request;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For any other request code nothing is sent, but the activity still finishes.
        if (requestCode == REQUEST_CODE_DELETE_FILE) {
            // Any non-OK result, for example RESULT_CANCELED when the user dismisses the prompt,
            // is reported as code 1.
            if (resultCode == Activity.RESULT_OK) {
                request.resultReceiver.send(0, null);
            } else {
                request.resultReceiver.send(1, null);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Only a fresh start launches the sender. After recreation the earlier launch is still
        // pending, and launching again would show a second prompt.
        if (savedInstance == null) {
            request = getIntent().getParcelableExtra(EXTRA_FILE_DELETE_REQUEST);
            // If the extra is missing, nothing is launched and the activity does not finish.
            if (request != null) {
                try {
                    startIntentSenderForResult(request.intentSender, REQUEST_CODE_DELETE_FILE, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException ex) {
                    request.resultReceiver.send(2, null);
                    finish();
                }
            }
        } else {
            request = savedInstance.getParcelable(EXTRA_FILE_DELETE_REQUEST);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        request = savedInstance.getParcelable(EXTRA_FILE_DELETE_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_FILE_DELETE_REQUEST, request);
    }

    public static class FileDeleteRequest implements Parcelable {
        public static final Creator<FileDeleteRequest> CREATOR = new Creator<FileDeleteRequest>() {
            @Override
            public FileDeleteRequest createFromParcel(Parcel in) {
                return new FileDeleteRequest(in);
            }

            @Override
            public FileDeleteRequest[] newArray(int size) {
                return new FileDeleteRequest[size];
            }
        };
        private final IntentSender intentSender;
        private final ResultReceiver resultReceiver;

        FileDeleteRequest(final IntentSender intentSender, final ResultReceiver resultReceiver) {
            this.intentSender = intentSender;
            this.resultReceiver = resultReceiver;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, receiver first. Changing the
         * order on only one side would misread the parcel.
         */
        FileDeleteRequest(Parcel in) {
            resultReceiver = in.readParcelable(CommonResultReceiver.class.getClassLoader());
            intentSender = in.readParcelable(IntentSender.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(resultReceiver, flags);
            dest.writeParcelable(intentSender, flags);
        }
    }
}
