package app.settings;

/**
 * The email the user last sent a support message from, offered again on the support form.
 */
public interface UserEmailStore {
    void saveUserEmail(String email);

    /** The stored email, "" when there is none. */
    String getUserEmail();
}
