/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; the base of the modules that are added to an Adman instance): a module has an id
 * (Adman.z(id, class) finds it), names the kinds of events it listens to, and is told when it is
 * attached to an Adman and when it is destroyed.
 */
package module;

import com.instreamatic.adman.Adman;

import event.EventType2;

public abstract class BaseModule {
    private Adman adman;

    public abstract String getId();

    /** The kinds of events the module listens to; it implements the listener of each. */
    public abstract EventType2[] getRequiredEvents();

    public void onAdmanAttached(Adman adman) {
        this.adman = adman;
    }

    public Adman getAdman() {
        return adman;
    }

    public void onDestroy() {
        adman = null;
    }
}
