package app.network;

/**
 * The setting that points the app's servers at another host: the system property "app.api.host"
 * (a scheme, host and port such as http://127.0.0.1:8080), set by the launcher and the tests to the
 * stand-in server. Without it every URL stays as the code gives it.
 */
public final class ApiHost {
    public static final String PROPERTY = "app.api.host";

    private ApiHost() {
    }

    /** The URL with its scheme, host and port replaced by the setting's, when the setting is given. */
    public static String of(String url) {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : url.indexOf('/', start + 3);
        return host + (end < 0 ? "/" : url.substring(end));
    }
}
