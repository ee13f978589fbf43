/*
 * Callback notified with the chosen MusicSetBean when a set is selected.
 */
package app.feed.music;

import com.app.feed.model.MusicSetBean;

public interface MusicSetListener {

  void onMusicSetSelected(MusicSetBean musicSetBean);
}
