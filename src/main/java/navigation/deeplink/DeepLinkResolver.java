/*
 * Router that maps a URL on the site host to a Route built by the RouteFactory. resolve first
 * checks the whole URL against the host pattern. It then strips the optional scheme, the
 * subdomains and the host, tests the remaining path against each path pattern in a fixed order,
 * and hands the first match to its resolve method. A URL off the host, an unmatched path or an
 * artist id that fails to parse all yield the route from resolveNotFound, which resolveDefault
 * also returns.
 */
package navigation.deeplink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.music.source.Route;
import app.music.source.RouteFactory;
import app.routing.Router;

public class DeepLinkResolver implements Router {
  private final RouteFactory apiProvider;

  public DeepLinkResolver(RouteFactory apiProvider) {
    this.apiProvider = apiProvider;
  }

  private Route resolveArtist(String path) {
    String pathRegex = "^(artist)/([0-9]+)(/|$)$";
    Pattern pathPattern = Pattern.compile(pathRegex);
    Matcher pathMatcher = pathPattern.matcher(path);
    if (pathMatcher.find()) {
      String artistIdText = pathMatcher.group(2);
      try {
        long artistId = Long.parseLong(artistIdText);
        // The parsed id goes to createAlbumRoute; for example, the path "artist/42" gives id 42. A
        // digit string too long for a long throws NumberFormatException and falls back to the
        // not-found route.
        return apiProvider.createAlbumRoute(artistId);
      } catch (NumberFormatException ex) {
        return resolveNotFound();
      }
    } else {
      return resolveNotFound();
    }
  }

  private Route resolveDaily() {
    return apiProvider.createBackupRoute();
  }

  private Route resolveNotFound() {
    return apiProvider.createPlaylistRoute();
  }

  private Route resolveFeed() {
    return apiProvider.createRadioRoute();
  }

  private Route resolveMusicSet(String path) {
    // Group 2 is the id, and the optional suffix is ".shtml"; for example, "musicset/top-10.shtml"
    // and "musicset/top-10" both yield "top-10".
    String pathRegex = "^(musicset)/([a-zA-Z0-9\\-]+)(.shtml|$)$";
    Pattern pathPattern = Pattern.compile(pathRegex);
    Matcher pathMatcher = pathPattern.matcher(path);
    if (pathMatcher.find()) {
      String artist = pathMatcher.group(2);
      if (artist != null) {
        return apiProvider.createArtistRoute(artist);
      } else {
        return resolveNotFound();
      }
    } else {
      return resolveNotFound();
    }
  }

  private Route resolveMusicSetList() {
    return apiProvider.createHomeRoute();
  }

  private Route resolveMyMusic() {
    return apiProvider.createSearchRoute();
  }

  // Removes the scheme and site host, leaving only the path.
  private String stripHost(String url) {
    // Same host pattern as isSiteUrl but without the trailing .*, so only the leading
    // scheme-and-host prefix is removed. For example, a URL with a scheme, a www subdomain and the
    // host followed by "/feed" becomes "feed".
    String hostRegex = "^(https?://)?(([\\da-z\\-])+\\.)*(musicapp.example)(/|$)";
    Pattern hostPattern = Pattern.compile(hostRegex);
    Matcher hostMatcher = hostPattern.matcher(url);
    return hostMatcher.replaceAll("");
  }

  private Route resolveSearch() {
    return apiProvider.createProfileRoute();
  }

  private boolean isArtistPath(String path) {
    String pathRegex = "^(artist)/([0-9]+)(/|$)$";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isDailyPath(String path) {
    // Pattern.matches needs the whole path to match, so "daily/playlist" and "daily/playlist/"
    // pass but "daily/playlist/x" does not.
    String pathRegex = "^(daily)/(playlist)(/|$)";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isFeedPath(String path) {
    String pathRegex = "^(feed)(/|$)";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isMusicSetPath(String path) {
    String pathRegex = "^(musicset)/([a-zA-Z0-9\\-]+)(.shtml|$)$";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isMusicSetListPath(String path) {
    // Only a bare "musicset" or "musicset/" passes; a musicset path with an id is handled by
    // isMusicSetPath instead.
    String pathRegex = "^(musicset)(/|$)";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isMyMusicPath(String path) {
    String pathRegex = "^(mymusic)(/|$)";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isSearchPath(String path) {
    String pathRegex = "^(search)(/|$)";
    return Pattern.matches(pathRegex, path);
  }

  private boolean isSiteUrl(String url) {
    // The trailing .* lets any path follow the host, and the optional groups accept a missing
    // scheme and any number of subdomains.
    String urlRegex = "^(https?://)?(([\\da-z\\-])+\\.)*(musicapp.example)(/|$).*";
    return Pattern.matches(urlRegex, url);
  }

  @Override
  public Route resolveDefault() {
    return resolveNotFound();
  }

  @Override
  public Route resolve(String url) {
    String path;
    if (isSiteUrl(url)) {
      path = stripHost(url);
      // The path patterns do not overlap, so each path reaches at most one branch. An empty path,
      // such as the bare host, matches none of them.
      if (isArtistPath(path)) {
        return resolveArtist(path);
      } else if (isMusicSetPath(path)) {
        return resolveMusicSet(path);
      } else if (isMusicSetListPath(path)) {
        return resolveMusicSetList();
      } else if (isDailyPath(path)) {
        return resolveDaily();
      } else if (isFeedPath(path)) {
        return resolveFeed();
      } else if (isSearchPath(path)) {
        return resolveSearch();
      } else if (isMyMusicPath(path)) {
        return resolveMyMusic();
      }
    }
    // Reached for URLs off the site host and for site paths that no pattern accepts.
    return resolveNotFound();
  }
}
