/*
 * Combines the MediaElement, MediaNode and InjectorKeeper contracts with a readable and writable
 * slot holding the AppComponent.
 */
package app.di;

import app.component.AppComponent;
import app.media.MediaElement;
import app.media2.MediaNode;
import app.injection.InjectorKeeper;

public interface ComponentHolder extends MediaElement, MediaNode, InjectorKeeper {
  AppComponent getSource();

  void setSource(AppComponent source);
}
