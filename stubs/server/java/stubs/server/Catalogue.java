// Stand-in for the catalogue side of the app's API servers: tracks with their artists, genres,
// lyrics, music sets and compilations, search and autocomplete, the home feed and the daily
// playlist. Data come from stubs/server/data.json on the class path; nothing here is canned.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class Catalogue {

    /** Items per page of every paged list (tracks, music sets, search). */
    static final int PAGE_SIZE = 5;

    final JsonObject data;
    final Map<Long, JsonObject> artists = new LinkedHashMap<>();
    final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    final Map<Long, JsonObject> musicSets = new LinkedHashMap<>();
    final List<Long> top = new ArrayList<>();
    private final Map<String, String> dailySeen = new java.util.concurrent.ConcurrentHashMap<>();

    Catalogue(String resource) {
        InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing class path resource " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("artists")) {
            artists.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("tracks")) {
            tracks.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("musicsets")) {
            musicSets.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("top")) {
            top.add(e.getAsLong());
        }
    }

    // ---- tracks ----

    static String str(JsonObject o, String name, String fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    JsonObject artistOf(JsonObject track) {
        return artists.get(track.get("artistId").getAsLong());
    }

    /** A track as TrackFactory.parseTrack and com.app.data.dto.Track read it. */
    JsonObject trackJson(long id, String base) {
        JsonObject t = tracks.get(id);
        JsonObject artist = artistOf(t);
        long artistId = artist.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("track", t.get("title").getAsString());
        o.addProperty("duration", t.get("duration").getAsString());
        o.addProperty("size", t.get("size").getAsDouble());
        o.addProperty("artistId", artistId);
        o.addProperty("bitrate", t.get("bitrate").getAsInt());
        o.addProperty("artistName", artist.get("name").getAsString());
        o.addProperty("artistImageUrlSquare100", base + "img/artist/" + artistId + "_100.png");
        o.addProperty("artistImageUrlSquare250", base + "img/artist/" + artistId + "_250.png");
        o.addProperty("artistImageUrlTop917", base + "img/artist/" + artistId + "_917.png");
        o.addProperty("trackImageUrl", base + "img/track/" + id + ".png");
        boolean premiumOnly = flag(t, "premiumOnly");
        JsonObject rules = new JsonObject();
        rules.addProperty("freemiumPL", !premiumOnly);
        rules.addProperty("freemiumDL", false);
        rules.addProperty("freemiumCache", !premiumOnly);
        rules.addProperty("premiumPL", true);
        rules.addProperty("premiumDL", true);
        rules.addProperty("premiumDLOnly", false);
        rules.addProperty("premiumCache", true);
        rules.addProperty("filezmetaVerified", true);
        rules.addProperty("rejectedByPossessor", flag(t, "gone")); // withdrawn by its right holder
        o.add("constraintRules", rules);
        JsonArray tags = new JsonArray();
        if (flag(t, "explicit")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", 1);
            tag.addProperty("name", "explicit");
            tags.add(tag);
        }
        JsonObject explicit = new JsonObject();
        explicit.add("trackContentTags", tags);
        o.add("explicit", explicit);
        JsonObject lyrics = new JsonObject();
        lyrics.add("lyricsList", lyricsOf(id));
        lyrics.add("original", new JsonArray());
        o.add("lyrics", lyrics);
        JsonArray possessors = new JsonArray();
        possessors.add(artistId * 10);
        o.add("possessorIds", possessors);
        o.addProperty("genre", t.get("genre").getAsString());
        if (t.has("rbt")) {
            o.add("rbtUrlLinks", t.get("rbt")); // ring-back tone links by operator
        }
        return o;
    }

    JsonArray lyricsOf(long trackId) {
        JsonArray list = new JsonArray();
        JsonObject t = tracks.get(trackId);
        if (t != null && t.has("lyrics")) {
            for (JsonElement e : t.getAsJsonArray("lyrics")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", l.get("id").getAsLong());
                o.addProperty("lyricType", l.get("type").getAsInt());
                o.addProperty("text", l.get("text").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** Lyrics entries by their ids, in the order asked. */
    JsonArray lyricsByIds(List<Long> ids) {
        JsonArray out = new JsonArray();
        for (long want : ids) {
            for (long trackId : tracks.keySet()) {
                for (JsonElement e : lyricsOf(trackId)) {
                    if (e.getAsJsonObject().get("id").getAsLong() == want) {
                        out.add(e);
                    }
                }
            }
        }
        return out;
    }

    JsonArray trackArray(List<Long> ids, String base) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            a.add(trackJson(id, base));
        }
        return a;
    }

    /** Page numbers are 1-based; a missing or unreadable page is page 1. */
    static int pageNumber(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    static int pagesCount(int total, int size) {
        return Math.max(1, (total + size - 1) / size);
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The shape TracksDeserializer reads: tracks, page, pagesCount (and genreId). */
    JsonObject trackPage(List<Long> ids, int page, String base) {
        JsonObject o = new JsonObject();
        o.add("tracks", trackArray(slice(ids, page, PAGE_SIZE), base));
        o.addProperty("page", page);
        o.addProperty("pagesCount", pagesCount(ids.size(), PAGE_SIZE));
        return o;
    }

    /** top: by popularity; fresh: newest first; null for an unknown alias. */
    List<Long> byMode(String mode) {
        if ("top".equals(mode)) {
            return new ArrayList<>(top);
        }
        if ("fresh".equals(mode)) {
            List<Long> ids = new ArrayList<>(tracks.keySet());
            ids.sort(Comparator.comparing((Long id) -> tracks.get(id).get("date").getAsString()).reversed());
            return ids;
        }
        return null;
    }

    List<Long> byPopularity(Predicate<JsonObject> filter) {
        List<Long> ids = new ArrayList<>();
        for (long id : top) {
            if (filter.test(tracks.get(id))) {
                ids.add(id);
            }
        }
        for (long id : tracks.keySet()) {
            if (!ids.contains(id) && filter.test(tracks.get(id))) {
                ids.add(id);
            }
        }
        return ids;
    }

    List<Long> byGenre(String genre) {
        return byPopularity(t -> t.get("genre").getAsString().equalsIgnoreCase(genre));
    }

    List<Long> byArtist(long artistId) {
        return byPopularity(t -> t.get("artistId").getAsLong() == artistId);
    }

    /** Tracks of the artists that share a genre with this artist, this artist's own left out. */
    List<Long> similarTo(long artistId) {
        Set<String> genres = new LinkedHashSet<>();
        for (long id : byArtist(artistId)) {
            genres.add(tracks.get(id).get("genre").getAsString());
        }
        List<Long> ids = byPopularity(t -> t.get("artistId").getAsLong() != artistId
                && genres.contains(t.get("genre").getAsString()));
        if (ids.isEmpty()) {
            ids = byPopularity(t -> t.get("artistId").getAsLong() != artistId);
        }
        return ids;
    }

    JsonObject artistJson(long artistId, String base) {
        JsonObject a = artists.get(artistId);
        JsonObject o = new JsonObject();
        o.addProperty("id", artistId);
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("about", str(a, "about", ""));
        o.addProperty("smallImageUri", base + "img/artist/" + artistId + "_100.png");
        o.addProperty("imageUri", base + "img/artist/" + artistId + "_917.png");
        o.addProperty("tracksCount", byArtist(artistId).size());
        return o;
    }

    // ---- search ----

    static String norm(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    static boolean matches(String text, String query) {
        String t = norm(text);
        for (String word : norm(query).split("\\s+")) {
            if (!word.isEmpty() && !t.contains(word)) {
                return false;
            }
        }
        return !norm(query).isEmpty();
    }

    /** Tracks whose title, artist or genre hold every word of the query. */
    List<Long> search(String query, String sort) {
        List<Long> ids = byPopularity(t -> matches(t.get("title").getAsString() + " "
                + artistOf(t).get("name").getAsString() + " " + t.get("genre").getAsString(), query));
        if ("date".equals(sort) || "new".equals(sort)) {
            ids.sort(Comparator.comparing((Long id) -> tracks.get(id).get("date").getAsString()).reversed());
        }
        return ids;
    }

    Long artistMatching(String query) {
        for (JsonObject a : artists.values()) {
            if (matches(a.get("name").getAsString(), query)) {
                return a.get("id").getAsLong();
            }
        }
        return null;
    }

    /** Titles and artist names that have a word starting with the query (or hold it whole). */
    List<String> autocomplete(String query, int limit) {
        String q = norm(query);
        List<String> terms = new ArrayList<>();
        if (q.isEmpty()) {
            return terms;
        }
        List<String> names = new ArrayList<>();
        for (JsonObject a : artists.values()) {
            names.add(a.get("name").getAsString());
        }
        for (long id : byPopularity(t -> true)) {
            names.add(tracks.get(id).get("title").getAsString());
        }
        for (String name : names) {
            String n = norm(name);
            boolean hit = n.startsWith(q) || n.contains(" " + q);
            if (hit && !terms.contains(name) && terms.size() < limit) {
                terms.add(name);
            }
        }
        return terms;
    }

    // ---- music sets ----

    List<Long> setTracks(JsonObject set) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("tracks")) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    /** MusicSetBean as Gson and MusicSetLoader read it. */
    JsonObject musicSetJson(JsonObject set, String base, boolean withTracks) {
        long id = set.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", set.get("name").getAsString());
        o.addProperty("tracksCount", setTracks(set).size());
        o.addProperty("imageUrl", base + "img/musicset/" + id + ".png");
        o.addProperty("smallImageUrl", base + "img/musicset/" + id + "_small.png");
        o.addProperty("imageUrlTop917", base + "img/musicset/" + id + "_917.png");
        o.addProperty("displayTitlePage", true);
        o.addProperty("url", set.get("url").getAsString());
        o.addProperty("type", set.get("type").getAsString());
        if (withTracks) {
            o.add("tracks", trackArray(setTracks(set), base));
        }
        return o;
    }

    JsonObject musicSetByIdOrUrl(String id, String url) {
        for (JsonObject set : musicSets.values()) {
            if ((id != null && id.equals(set.get("id").getAsString()))
                    || (url != null && url.equals(set.get("url").getAsString()))) {
                return set;
            }
        }
        return null;
    }

    JsonObject musicSetPage(List<JsonObject> sets, int page, int size, String base) {
        JsonArray list = new JsonArray();
        for (JsonObject set : slice(sets, page, size)) {
            list.add(musicSetJson(set, base, false));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("page", page);
        o.addProperty("pagesCount", pagesCount(sets.size(), size));
        return o;
    }

    List<JsonObject> musicSetsWhere(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject set : musicSets.values()) {
            if (filter.test(set)) {
                out.add(set);
            }
        }
        return out;
    }

    // ---- feed ----

    /**
     * Feed elements older than dateFrom (all when null), newest first, at most limit; dateFrom of
     * the answer is the date of the oldest element given, from where the next page starts.
     */
    JsonObject feed(Long dateFrom, Set<String> types, int limit, String base) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("feed")) {
            JsonObject item = e.getAsJsonObject();
            long date = item.get("date").getAsLong();
            if ((dateFrom == null || date < dateFrom)
                    && (types.isEmpty() || types.contains(item.get("type").getAsString()))) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparing((JsonObject i) -> i.get("date").getAsLong()).reversed());
        List<JsonObject> chunk = items.subList(0, Math.min(items.size(), Math.max(1, limit)));
        JsonArray elements = new JsonArray();
        for (JsonObject item : chunk) {
            elements.add(feedElement(item, base));
        }
        JsonObject o = new JsonObject();
        long to = dateFrom != null ? dateFrom : System.currentTimeMillis();
        long from = chunk.isEmpty() ? 0L : chunk.get(chunk.size() - 1).get("date").getAsLong();
        o.addProperty("dateFrom", from);
        o.addProperty("dateTo", to);
        o.add("feedElements", elements);
        return o;
    }

    private JsonObject feedElement(JsonObject item, String base) {
        long id = item.get("id").getAsLong();
        String type = item.get("type").getAsString();
        JsonObject presentation;
        if ("MusicSet".equals(type)) {
            presentation = musicSetJson(musicSets.get(item.get("musicset").getAsLong()), base, true);
        } else if ("Post".equals(type)) {
            presentation = new JsonObject();
            presentation.add("tracks", trackArray(idsOf(item), base));
            JsonObject pp = new JsonObject();
            pp.addProperty("id", id);
            pp.addProperty("imageUrl", base + "img/post/" + id + ".png");
            pp.addProperty("message", item.get("message").getAsString());
            presentation.add("postPresentation", pp);
        } else {
            presentation = newsJson(item, base);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("date", item.get("date").getAsLong());
        o.add("elementPresentation", presentation);
        return o;
    }

    private static List<Long> idsOf(JsonObject item) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : item.getAsJsonArray("tracks")) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    /** A news article as NewsDeserializer and its block/entity deserializers read it. */
    private JsonObject newsJson(JsonObject item, String base) {
        long id = item.get("id").getAsLong();
        JsonObject block = new JsonObject();
        block.addProperty("key", "b" + id);
        block.addProperty("text", item.get("text").getAsString());
        block.addProperty("type", "unstyled");
        block.add("entityRanges", new JsonArray());
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject content = new JsonObject();
        content.add("blocks", blocks);
        content.add("entityMap", new JsonObject());
        JsonArray refs = new JsonArray();
        for (long trackId : idsOf(item)) {
            JsonObject ref = new JsonObject();
            ref.addProperty("trackId", trackId);
            refs.add(ref);
        }
        JsonObject o = new JsonObject();
        o.addProperty("_id", String.valueOf(id));
        o.addProperty("title", item.get("title").getAsString());
        o.addProperty("imagePreview", base + "img/news/" + id + ".png");
        o.add("contentJson", content);
        o.add("internalTracks", trackArray(idsOf(item), base));
        o.add("tracks", refs);
        return o;
    }

    // ---- daily playlist ----

    /**
     * Ten tracks picked for this listener (globalId) and day; the same day gives the same list.
     * isFirst is true for the first fetch of the day.
     */
    JsonObject daily(String globalId, boolean allowExplicit, String base) {
        String key = globalId == null ? "" : globalId;
        String day = LocalDate.now().toString();
        boolean first = !day.equals(dailySeen.put(key, day));
        List<Long> ids = byPopularity(t -> allowExplicit || !flag(t, "explicit"));
        Collections.shuffle(ids, new Random((key + day).hashCode()));
        JsonObject o = new JsonObject();
        o.add("tracks", trackArray(ids.subList(0, Math.min(10, ids.size())), base));
        o.addProperty("isFirst", first);
        return o;
    }

    // ---- phone codes ----

    JsonObject countries(String base) {
        JsonArray codes = new JsonArray();
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("imageUrl", base + "img/flag/" + (i++) + ".png");
            codes.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("codes", codes);
        return o;
    }
}
