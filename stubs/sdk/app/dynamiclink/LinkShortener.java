/*
 * Stand-in for the outside link-shortening service (not reachable here): hands the long link back as
 * it is, so the shared link is the artist page's own link.
 */
package app.dynamiclink;

import io.reactivex.Single;

public final class LinkShortener implements ShortCutter {

    @Override
    public Single<String> shorten(String longLink, String title, String description) {
        return Single.just(longLink);
    }
}
