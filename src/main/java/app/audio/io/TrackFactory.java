package app.audio.io;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.lyrics.LyricInfo;

import androidx.collection.ArrayMap;

import app.cache.track.TrackCache;
import app.dto.JsonTrackResponse;
import app.resources.Logger;
import app.resources.TagReader;
import app.resources.ToolUtils;
import app.sync.ConstraintRulesFactory;

import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackFactory
{

    private static final String TAG = "pb.r";
    public static Track parseTrack(JSONObject jTracks)
            throws JSONException
    {
        Track track = TrackCache.getInstance().getFromJson(jTracks);
        if (track == null)
        {
            try
            {
                track = new Track(1, jTracks.getLong("id"), 0);
                TrackCache.getInstance().put(track);
            }
            catch (IllegalArgumentException e)
            {
                Track existingTrack = TrackCache.getInstance().getFromJson(jTracks);
                updateTrackFromJson(existingTrack, jTracks);

                return existingTrack;
            }

            track.getArtist().setName(jTracks.getString("artistName").trim());
            track.setName(jTracks.getString("track").trim());
            track.setStreamUrl(jTracks.getString("bitrate"));
            track.getArtist().setOriginalName(jTracks.optString("artistImageUrlSquare100"));
            track.getArtist().setFullName(jTracks.optString("artistImageUrlSquare250"));
            track.getArtist().setNickName(jTracks.optString("artistImageUrlTop917"));
            track.setTitle(jTracks.optString("trackImageUrl"));
            track.setQuality(String.format("%.0f", jTracks.getDouble("size")));
            track.setDuration(jTracks.getString("duration"));
            track.getArtist().setId(jTracks.getLong("artistId"));

            track.setLyrics(parseLyrics(jTracks));
            track.setLabels(parseExplicitTags(jTracks));
            final Map<String, String> rbtUrlLinks = parseRbtUrlLinks(track, jTracks);
            if (rbtUrlLinks != null && !rbtUrlLinks.isEmpty())
            {
                track.setExtras(rbtUrlLinks);
            }
            track.setConstraintRules(parseConstraints(jTracks));
        }
        else
        {
            updateTrackFromJson(track, jTracks);
        }

        return track;
    }

    public static Track createTrackFromUri(Uri uri)
    {
        try
        {
            if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT))
            {
                return TrackDatabase.getInstance().getTrackFromUri(uri);
            }
            else
            {
                Track track = new Track(3);
                File sourceFile = new File(uri.getPath());
                track.setName(sourceFile.getName());
                track.setFilePath(sourceFile.getPath());
                return track;
            }
        }
        catch (Exception e)
        {
            Logger.exception("Tools", e);
            return null;
        }
    }

    public static Track createTrackFromUriAndFile(Uri uri, File sourceFile)
    {
        try
        {
            Track track = createTrackFromUri(uri);

            if (track != null)
            {
                TagReader mediaInfo = new TagReader(sourceFile.getAbsolutePath());

                if (!mediaInfo.isValid())
                {
                    return null;
                }
                track.setDuration(mediaInfo.getDuration());
                float size = (float) sourceFile.length() / (1024 * 1024);
                track.setQuality(String.format(Locale.getDefault(), "%.0f", size));

                if (!TextUtils.isEmpty(mediaInfo.getArtist()))
                {
                    track.getArtist().setName(mediaInfo.getArtist());
                }
                if (!TextUtils.isEmpty(mediaInfo.getTitle()))
                {
                    track.setName(track.cleanName(mediaInfo.getTitle()));
                }
                String sourceId = readSourceIdFromFile(sourceFile.getAbsolutePath());
                track.parseKey(sourceId);
                if (!TextUtils.isEmpty(track.getDurationText()))
                {
                    return track;
                }
            }
        }
        catch (Exception e)
        {
            Logger.exception("TrackBuilder", e);
        }
        return null;
    }

    private static ConstraintRules parseConstraints(JSONObject jTracks)
    {
        return ConstraintRulesFactory.fromResponse(new JsonTrackResponse(jTracks));
    }

    private static List<String> parseExplicitTags(JSONObject jTracks)
            throws JSONException
    {
        if (jTracks.has("explicit"))
        {
            final JSONArray tags = jTracks.getJSONObject("explicit").getJSONArray("trackContentTags");
            final List<String> tagsToSave = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++)
            {
                final String name = tags.getJSONObject(i).getString("name");
                tagsToSave.add(name);
            }

            return tagsToSave;
        }

        return new ArrayList<>();
    }

    private static Map<String, String> parseRbtUrlLinks(Track track, JSONObject jTracks)
            throws JSONException
    {
        if (jTracks.has("rbtUrlLinks"))
        {
            final JSONArray links = jTracks.getJSONArray("rbtUrlLinks");
            final Map<String, String> toSave = new ArrayMap<>();
            for (int i = 0; i < links.length(); i++)
            {
                final JSONObject urlLink = links.getJSONObject(i);
                final String type = urlLink.getString("type").toLowerCase();
                if (!toSave.containsKey(type)
                        && "megafon".equals(type))
                {
                    toSave.put(type, urlLink.getString("link"));
                }
            }
            return toSave;
        }
        return null;
    }

    /**
     * Reads the source id from the TXXX frame, stored as "\0source\0trackId\0albumId".
     */
    private static String readSourceId(Mp3File mp3File)
    {
        String sourceId = "";

        try
        {
            if (mp3File.getId3v2Tag() != null && mp3File.getId3v2Tag().getFrameSets().get("TXXX") != null)
            {
                String[] trackFileSource = new String(mp3File.getId3v2Tag().getFrameSets().get("TXXX").getFrames()
                        .get(0).getData()).split("\u0000");

                if (!trackFileSource[2].isEmpty() && trackFileSource[2].matches("\\d+"))
                {
                    String result = trackFileSource[2];

                    if (trackFileSource[1].equals("ZN"))
                    {
                        sourceId = result + "_0";
                    }
                    else if (trackFileSource[1].equals("VK"))
                    {
                        if (!trackFileSource[3].isEmpty() && trackFileSource[3].matches("\\d+"))
                        {
                            sourceId = result + "_" + trackFileSource[3];
                        }
                        else
                        {
                            sourceId = result + "_1";
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        return sourceId;
    }

    public static String readSourceIdFromFile(String targetFilePath)
    {
        String sourceId = "";

        try
        {
            Mp3File mp3File = new Mp3File(targetFilePath, false);
            sourceId = readSourceId(mp3File);
        }
        catch (Exception e)
        {

        }
        return sourceId;
    }

    private static List<LyricInfo> parseLyrics(JSONObject jTracks)
            throws JSONException
    {
        if (jTracks.has("lyrics"))
        {
            final JSONArray lyricsList = jTracks.getJSONObject("lyrics").getJSONArray("lyricsList");
            final List<LyricInfo> lyrics = new ArrayList<>();
            for (int i = 0; i < lyricsList.length(); i++)
            {
                final JSONObject lyricObject = lyricsList.getJSONObject(i);
                final long id = lyricObject.getLong("id");
                final int lyricType = lyricObject.getInt("lyricType");
                lyrics.add(new LyricInfo(id, lyricType));
            }
            return lyrics;
        }

        return new ArrayList<>();
    }

    public static void writeId3Tag(Mp3File mp3File, Track track)
    {
        Logger.info(TAG, "updateId3TagInMp3File");

        try
        {
            int sourceType = track.getSourceType();

            String trackFileSource = "\u0000";

            // Source type 2 is tagged as VK, every other source as ZN
            if (sourceType == 1)
            {
                trackFileSource += "ZN";
            }
            else if (sourceType == 2)
            {
                trackFileSource += "VK";
            }
            else
            {
                trackFileSource += "ZN";
            }

            trackFileSource += "\u0000" + track.getTrackId() + "\u0000" + track.getAlbumId();

            if (mp3File.getId3v2Tag() != null)
            {
                Map<String, ID3v2FrameSet> ID3v2Frames = mp3File.getId3v2Tag().getFrameSets();

                if (ID3v2Frames != null && ID3v2Frames.get("TIT2") != null)
                {
                    ID3v2Frames.remove("TIT2");
                }
                if (ID3v2Frames != null && ID3v2Frames.get("TPE1") != null)
                {
                    ID3v2Frames.remove("TPE1");
                }
                mp3File.getId3v2Tag().setTitle(track.getName());
                mp3File.getId3v2Tag().setArtist(track.getArtist().getName());

                if (ID3v2Frames != null && ID3v2Frames.get("TXXX") != null)
                {
                    String existTrackFileSource = readSourceId(mp3File);
                    if (!existTrackFileSource.equals(track.getKey()))
                    {
                        ID3v2FrameSet txxxFrame = new ID3v2FrameSet("TXXX");
                        txxxFrame.addFrame(new ID3v2Frame("TXXX", trackFileSource.getBytes()));
                        mp3File.getId3v2Tag().getFrameSets().put("TXXX", txxxFrame);
                    }
                }
                else
                {
                    ID3v2FrameSet txxxFrame = new ID3v2FrameSet("TXXX");
                    txxxFrame.addFrame(new ID3v2Frame("TXXX", trackFileSource.getBytes()));
                    mp3File.getId3v2Tag().getFrameSets().put("TXXX", txxxFrame);
                }
            }
            else
            {
                ID3v2 id3v24tag = new ID3v24Tag();
                id3v24tag.setTitle(track.getName());
                id3v24tag.setArtist(track.getArtist().getName());

                ID3v2FrameSet txxxFrame = new ID3v2FrameSet("TXXX");
                txxxFrame.addFrame(new ID3v2Frame("TXXX", trackFileSource.getBytes()));
                id3v24tag.getFrameSets().put("TXXX", txxxFrame);
                mp3File.setId3v2Tag(id3v24tag);
            }
        }
        catch (Exception e)
        {
            Logger.exception(TAG, e);
        }
    }

    private static void updateTrackFromJson(Track track, JSONObject jTracks)
            throws JSONException
    {
        if (track.hasFilePath() && ToolUtils.isBlank(track.getDisplayArtist()))
        {
            track.getArtist().setOriginalName(jTracks.optString("artistImageUrlSquare100"));
            track.getArtist().setFullName(jTracks.optString("artistImageUrlSquare250"));
            track.getArtist().setNickName(jTracks.optString("artistImageUrlTop917"));
            track.setTitle(jTracks.optString("trackImageUrl"));
        }
        if (!track.hasFilePath())
        {
            track.setStreamUrl(jTracks.getString("bitrate"));
        }
        track.setLyrics(parseLyrics(jTracks));
        track.setLabels(parseExplicitTags(jTracks));
        track.setConstraintRules(parseConstraints(jTracks));
        track.artist.setId(jTracks.optLong("artistId", 0));
    }
}
