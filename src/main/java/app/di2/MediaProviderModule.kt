/*
 * Builds the collaborators used for track streaming, download output, file naming, constraint
 * scoring and API access. Each method takes its dependencies as arguments and returns an object
 * typed as an interface. The class holds no fields, so every call other than provideApi constructs
 * a new object.
 */
package app.di2

import android.content.ContentResolver
import android.content.Context
import app.common.appFromContext
import app.crypto.CipherWrapper
import app.domain.repository.Repository
import app.download.storage.DocumentOutputFactory
import app.download.storage.FileCreator
import app.download.storage.ThrowingFunction
import app.download.storage.UniqueFileCreator
import app.filter.BillingRestrictionRules
import app.filter.PriorityScorer
import app.network.ApiClientFactory
import app.network.MusicApi
import app.tracks.TrackLoader
import app.tracks.TrackStreamLoader
import com.app.Track
import com.app.constraints.ConstraintRules
import androidx.documentfile.provider.DocumentFile
import app.download.StreamCopier
import java.io.OutputStream
import token.TokenDataSource

class MediaProviderModule {
    /**
     * The auth token is read from the app object reached through the given context at the moment
     * this is called.
     */
    fun provideTrackSource(api: MusicApi, tokenDataSource: TokenDataSource,
                           context: Context): TrackLoader<Track> =
            TrackStreamLoader(api, tokenDataSource, context.appFromContext().authToken)

    fun provideStreamWriter(streamWrapper: CipherWrapper<OutputStream, String>,
                            contentResolver: ContentResolver): ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> =
            DocumentOutputFactory(streamWrapper, contentResolver)

    /**
     * Takes no dependencies, so each call returns a new UniqueFileCreator.
     */
    fun provideMediaStore(): FileCreator = UniqueFileCreator()

    fun provideConstraintChecker(billingRepository: Repository):
            PriorityScorer<ConstraintRules> = BillingRestrictionRules(billingRepository)

    /**
     * Returns the factory's apiClient property instead of constructing a client here.
     */
    fun provideApi(): MusicApi = ApiClientFactory.apiClient
}
