package navigation;

/**
 * Opens the app's screens for the deep-link routes (app/routing*). IntentNavigator starts them
 * with intents.
 */
public interface Router {
    /** My music (MainActivity mode 1) on the given section. */
    void openMainSection(int section);

    /** The main screen on its default mode (the news feed). */
    void openMain();

    /** The main screen in search mode, over the home screen. */
    void openHome();

    /** The home screen on the music-set list. */
    void openObreLio();

    /** The main screen as it was left. */
    void openMainActivity();

    /** The home screen on the daily-playlist section. */
    void openSectionFromConfig();

    void openMusicSet(String url);

    void openArtistTracks(long artistId);
}
