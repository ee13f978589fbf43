package app.update

/** Where a newer version of the app can be downloaded (remote config "appLink"); null when not known. */
interface UpdateSettings {
    val appLink: String?
}
