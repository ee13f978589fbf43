/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): the values of a voice
 * response (what to do when the listener answers): a is the response's action, b its type (the sender
 * it answers), c the values to run in order, d its priority.
 */
package com.instreamatic.vast.model;

import java.util.List;

public class VASTValues {
    public final String a;
    public final String b;
    public final Value[] c;
    public final int d;

    public VASTValues(String action, String sender, Value[] values, int priority) {
        this.a = action;
        this.b = sender;
        this.c = values;
        this.d = priority;
    }

    /** Whether the response asks to listen again: it holds a "repeat" value. */
    public boolean c() {
        for (Value value : c) {
            if ("repeat".equals(value.a)) {
                return true;
            }
        }
        return false;
    }

    /** One value; a is its type ("link", "phone", "phone+text", "audio", "calendar", "tracking_events", "media", "repeat"). */
    public static class Value {
        public final String a;

        public Value(String type) {
            this.a = type;
        }

        @Override
        public String toString() {
            return a;
        }
    }

    public static class TextValue extends Value {
        public final String b;

        public TextValue(String type, String text) {
            super(type);
            this.b = text;
        }

        @Override
        public String toString() {
            return a + ": " + b;
        }
    }

    public static class MediaValue extends Value {
        /** The id of the media file to play. */
        public final String b;

        public MediaValue(String type, String mediaId) {
            super(type);
            this.b = mediaId;
        }
    }

    public static class TrackingValue extends Value {
        public final List<VASTTrackingEvent> b;

        public TrackingValue(String type, List<VASTTrackingEvent> events) {
            super(type);
            this.b = events;
        }
    }

    public static class CalendarValue extends Value {
        public final CalendarEvent b;

        public CalendarValue(String type, CalendarEvent event) {
            super(type);
            this.b = event;
        }
    }

    /** An event to put into the calendar; times in milliseconds since the epoch. */
    public static class CalendarEvent {
        public final String title;
        public final String description;
        public final String location;
        public final long begin;
        public final long end;

        public CalendarEvent(String title, String description, String location, long begin, long end) {
            this.title = title;
            this.description = description;
            this.location = location;
            this.begin = begin;
            this.end = end;
        }
    }
}
