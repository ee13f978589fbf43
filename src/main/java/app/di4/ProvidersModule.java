/*
 * Holds the factory methods the component uses to build the playlist dialog's objects from an
 * application Context. Each method either constructs a new object or looks one up on the
 * application object returned by ContextExtensionsKt.appFromContext. provideSyncEngine and
 * provideTrackSync take as arguments the objects that other methods and modules produce.
 */
package app.di4;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import app.actions.BackupManager;

import app.analytics.AnalyticsLogger;

import app.common.ContextExtensionsKt;

import app.dialog.DialogManager;

import app.playlist.TrackFavoriteRepository;

import app.playlist2.LocalPlaylistSource;
import app.playlist2.PlaylistDialogInteractor;
import app.playlist2.PlaylistRepository;
import app.playlist2.PlaylistSource;

import app.playlist3.PlaylistDialogPresenterImpl;
import app.playlist3.PlaylistDialogPresenter;

public class ProvidersModule {
    DialogManager provideNavigator(Context applicationContext) {
        return ContextExtensionsKt.appFromContext(applicationContext).getDialogManager();
    }

    PlaylistRepository provideSyncEngine(TrackFavoriteRepository favoriteRepository, PlaylistSource localStorage) {
        // PlaylistDialogInteractor takes the local source first, the reverse of this method's
        // parameter order.
        return new PlaylistDialogInteractor(localStorage, favoriteRepository);
    }

    PlaylistDialogPresenter provideTrackSync(PlaylistRepository syncEngine, BackupManager tracksDataSource, DialogManager navigator, AnalyticsLogger analyticsLogger) {
        return new PlaylistDialogPresenterImpl(syncEngine, tracksDataSource, navigator, analyticsLogger);
    }

    PlaylistSource provideResolver(Context applicationContext) {
        // The ContentResolver comes from the application object, while the Resources come from the
        // passed Context itself.
        ContentResolver contentResolver = ContextExtensionsKt.appFromContext(applicationContext).getContentResolver();
        Resources resources = applicationContext.getResources();

        return new LocalPlaylistSource(contentResolver, resources);
    }
}
