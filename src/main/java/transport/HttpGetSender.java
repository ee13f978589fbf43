/*
 * Performs a blocking HTTP GET with optional headers and returns a Payload holding the response
 * code and body. send opens an HttpURLConnection, copies each header onto it and reads the whole
 * response through readAllBytes. In its finally block it records the status and attaches the body
 * whether or not reading succeeded. Every exception is swallowed, so a failure shows only as a
 * null body plus whatever status the connection reports. Codes of 400 and above, and -1, are
 * logged.
 */
package transport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import vigo.sdk.logging.Logger;
import vigo.sdk.Payload;

public final class HttpGetSender extends RequestSender {

    @Override
    public Payload send(String url, Map<String, String> headers) {
        Logger.log("VigoSender", "request: " + url);
        // Counts the URL's bytes in the platform default charset, not the size of the whole
        // request.
        Logger.log("VigoSender", "request size: " + url.getBytes().length);
        Payload ret = new Payload();
            HttpURLConnection conn = null;
            // stays null unless the body was read completely
            byte[] data = null;
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setRequestMethod("GET");
                // headers
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        conn.setRequestProperty(key, value);
                    }
                }
                conn.setDoOutput(false);
                conn.setDoInput(true);

                // getInputStream throws for error statuses such as 404, so data stays null, while
                // the finally block still records the code.
                InputStream in = new BufferedInputStream(conn.getInputStream());
                data = readAllBytes(in);
            } catch (MalformedURLException e) {
                // status and empty body are set below
            } catch (ProtocolException e) {
                // status and empty body are set below
            } catch (Exception e) {
                // status and empty body are set below
            } finally {
                // If the URL cannot be parsed or opened, conn is null and ret is returned without
                // its status or body being set here.
                if (conn != null) {
                    try {
                        // getResponseCode can throw as well; the status is then left as it was.
                        ret.status = conn.getResponseCode();
                    } catch (Exception ignored) {
                    }
                    ret.body = data;
                    conn.disconnect();
                }
            }
        if (400 <= ret.status) {
            Logger.log("VigoSender", "executeGet: receive response code = " + ret.status + " for " + url);
        } else if (ret.status == -1) {
            Logger.log("VigoSender", "executeGet: receive response code -1 for " + url);
        }

        return ret;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the stream; a
     * 2500-byte body takes reads of 1024, 1024 and 452.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, n);
        }
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }


}
