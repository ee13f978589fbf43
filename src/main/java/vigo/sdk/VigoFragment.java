/*
 * Fragment base whose subclasses supply a PlaybackMetadata event handler.
 */
package vigo.sdk;

import androidx.fragment.app.Fragment;

public abstract class VigoFragment extends Fragment {

	abstract PlaybackMetadata getEventHandler();
}
