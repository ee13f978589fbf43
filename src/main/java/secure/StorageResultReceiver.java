/*
 * Result listener that hands each result code and bundle, together with the stored file-delete
 * callback, to FileDeleteHelper.dispatchResult.
 */
package secure;

import android.os.Bundle;

import com.app.services.CommonResultReceiver;
import com.app.tools.storage.FileDeleteHelper;

public final class StorageResultReceiver implements CommonResultReceiver.ResultListener {

    public final FileDeleteHelper.FileDeleteCallback listener;

    public StorageResultReceiver(FileDeleteHelper.FileDeleteCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void onResult(int resultCode, Bundle data) {
        FileDeleteHelper.dispatchResult(this.listener, resultCode, data);
    }
}
