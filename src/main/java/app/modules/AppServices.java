/*
 * Looks up app-wide objects on the App reached through a Context: the main settings serve as the
 * BackupManager, and the music provider serves as the TrackFavoriteRepository.
 */
package app.modules;

import android.content.Context;

import com.app.App;

import app.actions.BackupManager;
import app.common.ContextExtensionsKt;
import app.playlist.TrackFavoriteRepository;

public class AppServices {

    BackupManager getBackupManager(Context context) {
        App app = ContextExtensionsKt.appFromContext(context);
        return app.getMainSettings();
    }

    TrackFavoriteRepository getTrackFavoriteRepository(Context context) {
        App app = ContextExtensionsKt.appFromContext(context);
        return app.getMusicProvider();
    }
}
