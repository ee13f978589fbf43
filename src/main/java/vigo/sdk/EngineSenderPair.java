/*
 * Holds an HttpEngine and a RequestSender together as one package-visible pair.
 */
package vigo.sdk;

import transport.HttpEngine;
import transport.RequestSender;

public class EngineSenderPair {
    HttpEngine first;
    RequestSender second;

    public EngineSenderPair(HttpEngine first, RequestSender second) {
        this.first = first;
        this.second = second;
    }
}
