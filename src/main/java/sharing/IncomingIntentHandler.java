/*
 * Acts on a launching intent as soon as it is constructed, and sends the outcome to a Callback.
 * The int extra com.app.EXTRA_START_ID picks the request: search text, a music set, a navigation
 * target, or a shared link routed through the Router. Requests 103, 101 and 105 end there. Request
 * 104 and any other value go on to inspect the share content, where a plain-text ACTION_SEND
 * becomes a search query. A null intent or a null callback does nothing.
 */
package sharing;

import android.content.Context;
import android.content.Intent;

import com.app.feed.model.MusicSetBean;

import app.resources.Logger;
import app.resources.ToolUtils;

import app.routing.Router;

import solnoto.net.huawei.R;

public class IncomingIntentHandler {

    private static final String TAG = "ua.a";
    private Callback listener;

    public IncomingIntentHandler(Context ctx, Intent i, Callback cb, Router r) {
        // The callback is stored only on this path, and handleSendText relies on it being set.
        if (i != null && cb != null) {
            listener = cb;
            // A missing extra gives 0, which falls to the default branch and so to the
            // share-content checks.
            int requestType = i.getIntExtra("com.app.EXTRA_START_ID", 0);

            switch (requestType) {
                default:
                    break;

                case 103:
                    cb.onSearch(i.getStringExtra("EXTRA_SEARCH_TEXT"), false);
                    return;

                case 104:
                    int mode = i.getIntExtra("solnoto.net.huaweimainActivityMode", 0);
                    int section = i.getIntExtra("solnoto.net.huaweimainActivitySection", 0);
                    cb.onNavigate(mode, section);
                    // This is break, not return, so after navigating the intent is still checked
                    // for shared text.
                    break;

                case 101:
                    MusicSetBean set = i.getParcelableExtra("com.app.EXTRA_MUSIC_SET_ID");
                    cb.onMusicSetSelected(set);
                    return;

                case 105:
                    String link = i.getStringExtra("com.app.EXTRA_SHARED_LINK");
                    if (link != null) {
                        r.resolve(link).route();
                    } else {
                        Logger.log(TAG, "incoming shared link is null");
                    }
                    return;
            }

            Logger.log(TAG, "checkShareContent - " + i.toString());

            if (i.getStringExtra(Intent.EXTRA_SUBJECT) != null) {
                Logger.log(TAG, "EXTRA_SUBJECT - " + i.getStringExtra(Intent.EXTRA_SUBJECT));
            }

            if (i.getStringExtra(Intent.EXTRA_TEXT) != null) {
                Logger.log(TAG, "EXTRA_TEXT - " + i.getStringExtra(Intent.EXTRA_TEXT));
            }

            String action = i.getAction();
            String type = i.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    handleSendText(i, ctx);
                }
            }
        }
    }


    private void handleSendText(Intent i, Context ctx) {
        String query = i.getStringExtra(Intent.EXTRA_SUBJECT);

        // A subject starting with TrackID marks a shared text format. Its first line, split on any
        // character followed by a newline, has one pattern removed and is then split on a second
        // pattern. Exactly two parts are swapped into the form "second - first".
        if (!ToolUtils.isBlank(query) && query.startsWith("TrackID") && i.getStringExtra(Intent.EXTRA_TEXT) != null) {
            String sharedText = i.getStringExtra(Intent.EXTRA_TEXT);
            String sharedString = sharedText.split(".\n")[0].replace(ctx.getString(R.string.trackid_search_pattern1), "");
            String[] artistTrackPair = sharedString.split(ctx.getString(R.string.trackid_search_pattern2));

            if (artistTrackPair.length == 2) {
                query = artistTrackPair[1].trim() + " - " + artistTrackPair[0].trim();
            }
        }

        // The query is taken in this order: the subject (possibly rewritten), then EXTRA_TEXT,
        // then EXTRA_TITLE. The first non-blank one is sent with coverSharing true, and nothing is
        // sent if all are blank.
        boolean goodData = !ToolUtils.isBlank(query);

        if (!goodData) {
            query = i.getStringExtra(Intent.EXTRA_TEXT);
            goodData = !ToolUtils.isBlank(query);
        }

        if (!goodData) {
            query = i.getStringExtra(Intent.EXTRA_TITLE);
            goodData = !ToolUtils.isBlank(query);
        }

        if (goodData) {
            listener.onSearch(query, true);
        }
    }

    public interface Callback {

        void onSearch(String q, boolean coverSharing);

        void onMusicSetSelected(MusicSetBean set);

        void onNavigate(int mode, int section);
    }
}
