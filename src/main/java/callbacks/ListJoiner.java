/*
 * Contract for turning a list of strings into one string.
 */
package callbacks;

import java.util.List;

public interface ListJoiner {
    String join(List<String> list);

}
