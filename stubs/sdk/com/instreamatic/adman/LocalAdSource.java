/*
 * Stand-in for the Instreamatic ad server (not to be had here): it answers every request with one
 * small local VAST document, an audio ad with a companion banner, a click-through, tracking and a
 * skip offset. Its URLs are under audioads.example, or under the stand-in server when the app's
 * server setting (app.api.host) is given.
 */
package com.instreamatic.adman;

final class LocalAdSource {
    static final String VAST = ""
            + "<VAST version=\"3.0\"><Ad id=\"local-1\"><InLine>"
            + "<AdSystem>Adman</AdSystem><AdTitle>Local audio ad</AdTitle>"
            + "<Impression>https://audioads.example/impression?ad=local-1</Impression>"
            + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration>"
            + "<TrackingEvents>"
            + "<Tracking event=\"start\">https://audioads.example/track?ad=local-1&amp;e=start</Tracking>"
            + "<Tracking event=\"complete\">https://audioads.example/track?ad=local-1&amp;e=complete</Tracking>"
            + "<Tracking event=\"skip\">https://audioads.example/track?ad=local-1&amp;e=skip</Tracking>"
            + "</TrackingEvents>"
            + "<VideoClicks><ClickThrough>https://audioads.example/landing</ClickThrough></VideoClicks>"
            + "<MediaFiles><MediaFile id=\"audio\" type=\"audio/mpeg\" bitrate=\"128\">"
            + "https://audioads.example/local-1.mp3</MediaFile></MediaFiles>"
            + "</Linear></Creative>"
            + "<Creative><CompanionAds><Companion width=\"640\" height=\"640\">"
            + "<StaticResource creativeType=\"image/png\">https://audioads.example/local-1.png</StaticResource>"
            + "</Companion></CompanionAds></Creative></Creatives>"
            + "<Extensions><Extension type=\"linkTxt\">Learn more</Extension>"
            + "<Extension type=\"controls\">1</Extension></Extensions>"
            + "</InLine></Ad></VAST>";

    private LocalAdSource() {
    }

    static String load(AdmanRequest request) {
        return VAST.replace("https://audioads.example/", app.network.ApiHost.of("https://audioads.example/"));
    }
}
