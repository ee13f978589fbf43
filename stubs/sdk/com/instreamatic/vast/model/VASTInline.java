/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): one inline ad of a VAST
 * document. The fields the code reads keep the names it reads them by: l the companion banner files,
 * m the extensions by type, n the voice dialog (null when there is none).
 */
package com.instreamatic.vast.model;

import com.instreamatic.vast.VASTExtension;

import java.util.List;
import java.util.Map;

public class VASTInline {
    public final String id;
    public final String title;
    /** Duration of the linear creative, in milliseconds. */
    public final int duration;
    /** When the ad may be skipped, in milliseconds from its start; -1 when it can't. */
    public final int skipOffset;
    public final List<VASTMedia> mediaFiles;
    public final List<String> impressions;
    public final List<VASTTrackingEvent> trackingEvents;
    public final List<VASTTrackingEvent> companionTracking;
    public final String clickThrough;
    public final List<String> clickTracking;
    public final List<VASTFile> l;
    public final Map<String, VASTExtension> m;
    public final VASTDialog n;

    public VASTInline(String id, String title, int duration, int skipOffset, List<VASTMedia> mediaFiles,
                      List<String> impressions, List<VASTTrackingEvent> trackingEvents,
                      List<VASTTrackingEvent> companionTracking, String clickThrough,
                      List<String> clickTracking, List<VASTFile> companions,
                      Map<String, VASTExtension> extensions, VASTDialog dialog) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.skipOffset = skipOffset;
        this.mediaFiles = mediaFiles;
        this.impressions = impressions;
        this.trackingEvents = trackingEvents;
        this.companionTracking = companionTracking;
        this.clickThrough = clickThrough;
        this.clickTracking = clickTracking;
        this.l = companions;
        this.m = extensions;
        this.n = dialog;
    }

    /** Whether the ad has a voice dialog. */
    public boolean c() {
        return n != null;
    }

    /** Whether the ad is a video ad (one of its media files is a video). */
    public boolean d() {
        for (VASTMedia media : mediaFiles) {
            if (media.isVideo()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the ad is a voice ad: it has a dialog or answers to voice responses. */
    public boolean e() {
        return n != null || m.containsKey("response");
    }

    /** The URLs of the tracking events with this name. */
    public List<String> trackingUrls(String event) {
        List<String> urls = new java.util.ArrayList<>();
        for (VASTTrackingEvent tracking : trackingEvents) {
            if (tracking.a.equals(event)) {
                urls.add(tracking.b);
            }
        }
        return urls;
    }
}
