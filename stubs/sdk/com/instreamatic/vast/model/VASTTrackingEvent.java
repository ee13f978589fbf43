/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): a tracking event, a is its
 * event name and b the URL to call.
 */
package com.instreamatic.vast.model;

public class VASTTrackingEvent {
    public final String a;
    public final String b;

    public VASTTrackingEvent(String event, String url) {
        this.a = event;
        this.b = url;
    }
}
