package app.audio.io;

/**
 * Audio ad and related switches as the remote config last sent them (RemoteConfigApplier writes
 * each key of the same name). Kept in memory only: until the config arrives they hold 0 / false.
 */
public final class AudioAdSettings {

    /** "audioAdTimePeriod" */
    public static int audioAdTimePeriod;

    /** "audioAdTimeDelay" */
    public static int audioAdTimeDelay;

    /** "audioAdSiteId", the audio ad network's site id */
    public static int audioAdSiteId;

    /** "audioAdCount" */
    public static int audioAdCount;

    /** "audioAdDelay" */
    public static int audioAdDelay;

    /** "playAudioAdInDownload" */
    public static boolean playAudioAdInDownload;

    /** "useSmartBanner" */
    public static boolean useSmartBanner;

    /** "checkCaptcha" */
    public static boolean checkCaptcha;

    /** "rateDialog" */
    public static boolean rateDialog;

    private AudioAdSettings() {
    }
}
