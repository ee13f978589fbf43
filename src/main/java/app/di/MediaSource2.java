package app.di;

import app.component.AppComponent;
import app.media.MediaElement;
import app.media2.MediaNode;

/**
 * Combines MediaElement and MediaNode with one AppComponent as its source.
 */
public interface MediaSource2 extends MediaElement, MediaNode {
  AppComponent getSource();

  void setSource(AppComponent source);
}
