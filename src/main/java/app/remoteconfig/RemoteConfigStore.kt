package app.remoteconfig

/** Where the remote config is kept between launches. */
interface RemoteConfigStore
