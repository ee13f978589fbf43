/*
 * Base for senders that request a URL with headers and return a Payload.
 */
package transport;

import java.util.Map;

import vigo.sdk.Payload;

public abstract class RequestSender {

    public abstract Payload send(String url, Map<String, String> headers);

}
