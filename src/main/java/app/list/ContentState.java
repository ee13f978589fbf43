/*
 * Enum of list content states, each carrying a fixed integer code from 0 to 4 in declaration
 * order.
 */
package app.list;

public enum ContentState {
    Loading(0),
    Error(1),
    DataPost(2),
    DataMusicSet(3),
    DataNews(4);

    private final int code;

    ContentState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
