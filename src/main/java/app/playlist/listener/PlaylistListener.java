/*
 * Callbacks for a task's start, finish, and maximum progress.
 */
package app.playlist.listener;

public interface PlaylistListener {
    void onStart();
    void onFinish();
    void onProgress(int maxProgress);
}
