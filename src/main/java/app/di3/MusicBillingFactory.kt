/*
 * Assembles an AdPresenter as the MainScreen from the billing repository, the service connection,
 * and a GridSpanProvider; context is used only to reach the App for its main-screen dependency and
 * is not passed to the presenter.
 */
package app.di3

import android.content.Context
import app.ad.presenter.AdPresenter
import app.ad.presenter.MainScreen
import app.common.appFromContext
import app.domain.repository.Repository
import app.playback2.MusicServiceConnection
import app.playback3.GridSpanProvider

class MusicBillingFactory {

    fun createMusicBilling(context: Context, musicServiceConnection: MusicServiceConnection, billingRepository: Repository,
                           subscriptionStateInPreferencesUseCase: GridSpanProvider): MainScreen {
        return AdPresenter(billingRepository,
                musicServiceConnection,
                appFromContext(context).getMainScreenDependency(),
                subscriptionStateInPreferencesUseCase);
    }

}
