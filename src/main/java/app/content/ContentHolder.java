/*
 * Pairs a PersonInfo with a Long key. Both are set once in the constructor, have no setters, and
 * either may be null.
 */
package app.content;

public class ContentHolder {

    private PersonInfo content;

    private Long key;

    public ContentHolder(PersonInfo content, Long key) {
        this.content = content;
        this.key = key;
    }

    public Long getKey() {
        return key;
    }

    public PersonInfo getContent() {
        return content;
    }

}
