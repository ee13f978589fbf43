/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as suitable.Suitability): whether a view module suits the current ad. Adman keeps
 * each module's checker and the state it gave for the current ad.
 */
package suitable;

import com.instreamatic.vast.model.VASTInline;

public final class Suitability {
    private Suitability() {
    }

    public enum State {
        NONE, TRUE, FALSE
    }

    public interface Checker {
        State check(VASTInline ad);
    }
}
