package app.update

/** The writable side of UpdateSettings: the remote config stores the update link through it. */
interface UpdateAppSettings : UpdateSettings {
    override var appLink: String?
}
