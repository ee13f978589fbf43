/*
 * Component interface whose inject fills the dependencies of a MusicSetDetailFragment.
 */
package app.di5;

import app.musicset2.MusicSetDetailFragment;

public interface Injector {
   void inject(MusicSetDetailFragment part);
}
