package app.di3

import android.content.Context
import android.net.Uri
import app.audio.io.LocalDataSource
import app.audio.io.XorDataSourceFactory
import app.crypto.CipherDecryptor
import app.net.DeviceInfo
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import dagger.Module
import dagger.Provides
import dagger.Reusable
import loader.UriLoader
import loader.UriLoaderImpl
import dagger.Lazy

@Module
class DataSourceModule {

    /**
     * xorFactory and localDataSource arrive wrapped in dagger.Lazy rather than as ready instances.
     */
    @Provides
    @Reusable
    fun createUriLoader(
        factory: DefaultDataSource.Factory,
        xorFactory: Lazy<XorDataSourceFactory>,
        localDataSource: Lazy<LocalDataSource>,
        cipherDecryptor: CipherDecryptor<String>
    ): UriLoader<Uri> {
        return UriLoaderImpl(factory, xorFactory, localDataSource, cipherDecryptor)
    }

    /**
     * LocalDataSource and XorDataSourceFactory both wrap the same DefaultDataSource.Factory
     * provided below.
     */
    @Provides
    @Reusable
    fun createRemoteDataSource(factory: DefaultDataSource.Factory): LocalDataSource {
        return LocalDataSource(factory)
    }

    @Provides
    @Reusable
    fun createDataSourceFactory(context: Context): DefaultDataSource.Factory {
        // DefaultDataSource handles file, asset and content URIs itself and delegates http(s) to
        // the given factory. As a result, every network request carries DeviceInfo.userAgent.
        return DefaultDataSource.Factory(
            context, DefaultHttpDataSource.Factory().setUserAgent(DeviceInfo.userAgent)
        )
    }

    @Provides
    @Reusable
    fun createLocalDataSource(factory: DefaultDataSource.Factory): XorDataSourceFactory {
        return XorDataSourceFactory(factory)
    }

    /** Every track is played as one progressive file read through the given factory. */
    @Provides
    @Reusable
    fun createMediaSourceFactory(factory: DefaultDataSource.Factory): ProgressiveMediaSource.Factory {
        return ProgressiveMediaSource.Factory(factory)
    }
}
