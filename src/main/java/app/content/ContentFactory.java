/*
 * Builds a PersonInfo from a PersonInfoResponse, turning a null name into an empty string; the
 * other fields pass through as given.
 */
package app.content;

public class ContentFactory {
    public static PersonInfo create(PersonInfoResponse response) {
        String name = response.getName() != null ? response.getName() : "";
        return new PersonInfo(response.getId(), response.getLogin(), response.getEmail(), response.getPhone(), name, response.getAvatar());
    }
}
