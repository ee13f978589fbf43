/*
 * Wraps free-text feedback as playback metadata with no code, whose name carries the text as a
 * URL-encoded query fragment.
 */
package vigo.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import vigo.sdk.logging.Logger;

class CommentFeedback extends PlaybackMetadata {
    private final String feedback;


    CommentFeedback(String feedback) {
        this.feedback = feedback;
    }

    @Override
    Integer getCode() {
        return null;
    }

    @Override
    String getName() {
        String strFeedback;
        try {
            // e.g. "too slow" gives "&feedback=too+slow". If encoding fails, the name is empty.
            strFeedback = "&feedback=" + URLEncoder.encode(feedback, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("CommentFeedbackResponse", "Failed to encode the comment", e);
            strFeedback = "";
        }
        return strFeedback;
    }
}
