package vigo.sdk;

import transport.HttpEngine;
import transport.RequestSender;

/**
 * Plain holder pairing an engine with its sender. Both fields are mutable and package-visible.
 */
public class Pair2 {
    HttpEngine first;
    RequestSender second;

    public Pair2(HttpEngine first, RequestSender second) {
        this.first = first;
        this.second = second;
    }
}
