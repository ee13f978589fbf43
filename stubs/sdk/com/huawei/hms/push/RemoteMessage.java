/* Stand-in for the Huawei HMS push SDK (not served here): a push message, its data and notification. */
package com.huawei.hms.push;

import android.net.Uri;

/**
 * This stub builds a message straight from a data string and a notification; the HMS message
 * carries more, such as its message id and sender.
 */
public class RemoteMessage {
    private final String data;
    private final Notification notification;

    public RemoteMessage(String data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;
        private final Uri link;

        public Notification(String title, String body, Uri imageUrl, Uri link) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public Uri getLink() {
            return link;
        }
    }
}
