package vigo.sdk;

import android.net.Uri;

/**
 * One notify request waiting in the EventSender queue: its full URL and when it was queued (a
 * failed request older than the retry window is dropped).
 */
class OutgoingRequest {
    Uri url;
    long enqueuedAt;
}
