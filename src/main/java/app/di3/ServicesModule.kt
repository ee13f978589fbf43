/*
 * Builds presenters and stores for billing, play history and the user's music. The first two
 * methods only wrap the arguments they are given. createMusicPresenter builds most of its
 * dependency chain itself from the App resolved from context. ConfigSource here is
 * app.domain.repository.ConfigSource, not the app.config2 type that AppModule provides.
 */
package app.di3

import android.content.Context
import app.audio.io.ExternalStorageChecker
import app.audio.io.NetworkConnectionRepository
import app.billing.BillingPresenter
import app.billing.BillingPresenter2
import app.common.appFromContext
import app.domain.repository.ConfigSource
import app.domain.repository.Repository
import app.mymusic.MusicPresenter
import app.mymusic.MyMusicPresenter
import app.mymusic.MyMusicRepository
import app.playback2.MusicSource
import app.playhistory.PlayHistoryRepository
import app.playhistory.PlayHistoryStoreImpl
import app.search.SearchDataSource
import app.ui.base.PlayHistoryStore

class ServicesModule {

    fun createAccessRules(billingRepository: Repository, userGeoRepository: ConfigSource, networkConnectionRepository: NetworkConnectionRepository): BillingPresenter {
        return BillingPresenter2(billingRepository, userGeoRepository, networkConnectionRepository);
    }

    /**
     * PlayHistoryStoreImpl takes the repository first and the music source second, the reverse of
     * this method's parameters.
     */
    fun createPlayHistoryStore(musicSource: MusicSource, playHistoryRepository: PlayHistoryRepository): PlayHistoryStore {
        return PlayHistoryStoreImpl(playHistoryRepository, musicSource);
    }

    /**
     * Resolves the App from context three times and makes a new SearchDataSource,
     * MyMusicRepository and ExternalStorageChecker on each call; only musicSource comes from the
     * caller.
     */
    fun createMusicPresenter(context: Context, musicSource: MusicSource): MusicPresenter {
        return MyMusicPresenter(MyMusicRepository(SearchDataSource(appFromContext(context).tokenDataSource), appFromContext(context).sqLiteHelper, context), musicSource, ExternalStorageChecker(appFromContext(context)));
    }
}
