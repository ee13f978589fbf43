/*
 * Translates ExoPlayer callbacks into PlaybackReporter calls for one VigoSession. The listener
 * reads and updates session flags (playbackState, wasRequested, canSendStart, canSendPause,
 * canSendSeek) so later callbacks can tell transitions from repeats and can suppress a single
 * pause report. Loading callbacks keep a process-wide count of loading sessions in
 * TelephonyMonitor and add up the time during which any session was loading. Track changes go to
 * checkTracks, which reports the bitrate and height of the first fitting format in the selected
 * track group.
 */
package vigo.sdk;

import android.os.SystemClock;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.AbstractCollection;
import java.util.List;

import vigo.sdk.logging.Logger;
import vigo.sdk.PlayerEventListener;
import vigo.sdk.ContentType;
import vigo.sdk.ContentTypeRegistry;
import transport.Pair;

public class PlayerEventsHandler {

  /**
   * Tracked callbacks return early once SdkGlobals.sdkFailed is set, and they do nothing for a null
   * session.
   */
  public static PlayerEventListener createPlayerListener(final Player player,
                                                         final VigoSession session) {

    // session and player are captured once; onPlaybackStateChanged and onPositionDiscontinuity ask
    // session.getPlayer() instead, while onTracksChanged and onPlayWhenReadyChanged use the
    // captured player.
    return new PlayerEventListener() {

      @Override
      public void onCues(List cues) {
        PlayerEventListener.super.onCues(cues);
      }

      @Override
      public void onIsLoadingChanged(boolean isLoading) {

        if (SdkGlobals.sdkFailed) return;
        Logger.log("VigoPlayerEventsHandler", "onLoadingChanged: isLoading " + isLoading);
        if (session != null) {
          // key adds up milliseconds during which at least one session was loading, and value
          // holds the elapsedRealtime at which that span began (0 when none is loading). E.g. A
          // starts at 1000 (count 1, value 1000), B at 1500 (count 2), A stops at 2000 (count 1),
          // B stops at 3000 (count 0): key grows by 2000 and value goes back to 0.
          Pair<Integer, Long> p = TelephonyMonitor.elapsedOffset;
          // The count and the pair are changed together inside one lock on the pair.
          synchronized (p) {
            // rateTimerPaused is set while this session loads and cleared when loading stops.
            if (!isLoading) {
              session.rateTimerPaused = false;
              TelephonyMonitor.activeSessions -= 1;
              if(TelephonyMonitor.activeSessions == 0) {
                p.key = p.key + (int) (SystemClock.elapsedRealtime() - p.value);
                p.value = 0L;
              }
            } else {
              session.rateTimerPaused = true;
              TelephonyMonitor.activeSessions += 1;
              if(TelephonyMonitor.activeSessions == 1) {
                p.value  = SystemClock.elapsedRealtime();
              }
            }
          }
        } else {
          Logger.log("VigoPlayerEventsHandler", "onLoadingChanged:  session == null");
        }

      }

      @Override
      public void onPlaybackStateChanged(int nextPlaybackState) {
        if (SdkGlobals.sdkFailed) return;
        if (session != null) {
          Logger.log("VigoPlayerEventsHandler", "onPlayerStateChanged: " + VigoSession.playbackStateName(nextPlaybackState) + " playWhenReady = " + session.wasRequested);

          PlaybackReporter tracker = session.tracker;
          Player playerNormalState = session.getPlayer();
          // With no player or tracker nothing is reported, but playbackState is still updated
          // below.
          if (playerNormalState == null || tracker == null) {
            Logger.log("VigoPlayerEventsHandler", "onPlayerStateChanged: player is empty!!!");
          }
          else {
            // Cases compare against session.playbackState, which still holds the previous state
            // until it is overwritten after the switch; assigning it earlier would make every
            // transition look like a repeat.
            switch (nextPlaybackState) {
              case Player.STATE_READY:
                // Buffering is closed only on a BUFFERING to READY transition, after first
                // reporting the final buffered percentage.
                if (Player.STATE_BUFFERING == session.playbackState) {
                  tracker.onBufferingUpdate(playerNormalState.getBufferedPercentage(), playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
                  tracker.onBufferingEnd(playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
                }
                // Reaching READY clears canSendStart, so a later pause from onPlayWhenReadyChanged
                // is reported.
                session.canSendStart = false;
                break;
              case Player.STATE_BUFFERING:
                // Repeated BUFFERING callbacks do not open a second buffering span.
                if (Player.STATE_BUFFERING != session.playbackState) {
                  tracker.onBufferingStart(playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
                }
                // wasRequested is the last playWhenReady value: if play is wanted, a resume is
                // reported, otherwise a pause. A set canSendPause swallows one pause and is then
                // cleared.
                if (session.wasRequested) {
                  tracker.onResumePlayback(playerNormalState.getDuration(), playerNormalState.getCurrentPosition(), false);
                } else {
                  if (!session.canSendPause) {
                    tracker.onPausePlayback(playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
                  }
                  session.canSendPause = false;
                }
                break;
              // IDLE resets the stored duration, position and buffered percentage to zero.
              case Player.STATE_IDLE:
                session.duration = 0;
                session.position = 0;
                session.bufferedPercent = 0;
                break;
              // Playback end is reported as a pause at the final position.
              case Player.STATE_ENDED:
                tracker.onPausePlayback(playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
                break;
            }
          }

          session.playbackState = nextPlaybackState;
        } else {
          Logger.log("VigoPlayerEventsHandler",
          "onPlayerStateChanged:  session == null state = " + nextPlaybackState);
        }

      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {
        PlayerEventListener.super.onRepeatModeChanged(repeatMode);
      }

      @Override
      public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        PlayerEventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        if (SdkGlobals.sdkFailed) return;
        Logger.log("VigoPlayerEventsHandler", "onPlayerError: ");
        if (session != null) {
          PlaybackReporter tracker = session.tracker;
          if(tracker != null) {
            // The PlaybackException is not passed on; the tracker gets fixed zero arguments.
            tracker.onError(0, 0);
          }
        } else {
          Logger.log("VigoPlayerEventsHandler", "onPlayerError:  session == null");
        }
      }

      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (SdkGlobals.sdkFailed) return;
        if (session != null) {
          Player player = session.getPlayer();
          PlaybackReporter tracker = session.tracker;
          if (player != null && tracker != null) {
            // A jump is reported only when the content position differs from the position stored
            // in the session; this method does not update session.position.
            if(session.position != player.getContentPosition()) {
              // With at least one buffering event counted, the jump is reported as a seek with the
              // new content position, the stored duration and the stored position; otherwise it is
              // reported as a heartbeat.
              if(tracker.getBufferCount() != 0) {
                tracker.onSeek(player.getContentPosition(), session.duration, session.position);
              }
              else {
                tracker.onHeartbeat(player.getDuration(), player.getCurrentPosition());
              }
            }
          }
        } else {
          Logger.log("VigoPlayerEventsHandler", "onPositionDiscontinuity:  session == null");
        }
      }

      @Override
      public void onTracksChanged(Tracks tracksInfo) {
        if (SdkGlobals.sdkFailed) return;
        if (session != null) {
          Logger.log("VigoPlayerEventsHandler", "onTracksChanged: first_track_selection: " + session.canSendSeek);
          // checkTracks runs only while canSendSeek is false; since the flag is cleared right
          // after, a true flag skips just the next track change.
          if(!session.canSendSeek){
            ContentTypeRegistry diagnostics = SdkGlobals.diagnostics;
            if(diagnostics != null) {
              // contentType is null when the registry has no entry, and checkTracks then treats
              // the content as non-audio.
              ContentType contentType = diagnostics.get(session.contentId);
              checkTracks(player, contentType, session.tracker);
            }
          }
          session.canSendSeek = false;
        } else {
          Logger.log("VigoPlayerEventsHandler", "onTracksChanged:  session == null");
        }
      }

      @Override
      public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        PlayerEventListener.super.onPlaybackParametersChanged(playbackParameters);
      }

      @Override
      public void onPlayWhenReadyChanged(boolean playWhenReady,
                                         int reason) {

        if (SdkGlobals.sdkFailed) return;
        Logger.log("VigoPlayerEventsHandler",
            "onPlayWhenReadyChanged:" + "playWhenReady = "
                + playWhenReady + " reason = " + reason);
        if (session != null) {
          PlaybackReporter tracker = session.tracker;
          Player playerNormalState = player;
          if (tracker != null && playerNormalState != null) {

            // Stored before reporting, so that the BUFFERING case in onPlaybackStateChanged can
            // choose between resume and pause.
            session.wasRequested = playWhenReady;
            if (playWhenReady) {

              // Every play request reports a resume; both flags are then cleared if either was
              // set, and the method returns either way.
              tracker.onResumePlayback(playerNormalState.getDuration(), playerNormalState.getCurrentPosition(), false);
              if (!(session.canSendPause || session.canSendStart)) return;
              session.canSendPause = false;
              session.canSendStart = false;
            } else {
              // A pause is suppressed while canSendStart is set, and the flag is then cleared, so
              // only one pause is swallowed.
              if (!session.canSendStart) {
                tracker.onPausePlayback(playerNormalState.getDuration(), playerNormalState.getCurrentPosition());
              }
              session.canSendStart = false;
            }
            // Returning here skips the log below, which runs only when session, tracker or player
            // is null.
            return;
          }
        }
        Logger.log("VigoPlayerEventsHandler", "onPlayerStateChanged:  session == null or player == null");
      }

      @Override
      public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        PlayerEventListener.super.onAudioAttributesChanged(audioAttributes);
      }

      @Override
      public void onPlaybackSuppressionReasonChanged(int i) {
        PlayerEventListener.super.onPlaybackSuppressionReasonChanged(i);
      }

      // Callbacks the SDK does not track keep the listener's default behaviour
      @Override
      public void onAudioSessionIdChanged(int audioSessionId) {
        PlayerEventListener.super.onAudioSessionIdChanged(audioSessionId);
      }

      @Override
      public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        PlayerEventListener.super.onAvailableCommandsChanged(availableCommands);
      }

      @Override
      public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        PlayerEventListener.super.onDeviceInfoChanged(deviceInfo);
      }

      @Override
      public void onDeviceVolumeChanged(int volume, boolean muted) {
        PlayerEventListener.super.onDeviceVolumeChanged(volume, muted);
      }

      @Override
      public void onEvents(Player eventPlayer, Player.Events events) {
        PlayerEventListener.super.onEvents(eventPlayer, events);
      }

      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        PlayerEventListener.super.onIsPlayingChanged(isPlaying);
      }

      @Override
      public void onLoadingChanged(boolean isLoading) {
        PlayerEventListener.super.onLoadingChanged(isLoading);
      }

      @Override
      public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        PlayerEventListener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
      }

      @Override
      public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        PlayerEventListener.super.onMediaItemTransition(mediaItem, reason);
      }

      @Override
      public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerEventListener.super.onMediaMetadataChanged(mediaMetadata);
      }

      @Override
      public void onMetadata(Metadata metadata) {
        PlayerEventListener.super.onMetadata(metadata);
      }

      @Override
      public void onPlayerErrorChanged(PlaybackException error) {
        PlayerEventListener.super.onPlayerErrorChanged(error);
      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerEventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
      }

      @Override
      public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerEventListener.super.onPlaylistMetadataChanged(mediaMetadata);
      }

      @Override
      public void onPositionDiscontinuity(int reason) {
        PlayerEventListener.super.onPositionDiscontinuity(reason);
      }

      @Override
      public void onRenderedFirstFrame() {
        PlayerEventListener.super.onRenderedFirstFrame();
      }

      @Override
      public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        PlayerEventListener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
      }

      @Override
      public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        PlayerEventListener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
      }

      @Override
      public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        PlayerEventListener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
      }

      @Override
      public void onSurfaceSizeChanged(int width, int height) {
        PlayerEventListener.super.onSurfaceSizeChanged(width, height);
      }

      @Override
      public void onTimelineChanged(Timeline timeline, int reason) {
        PlayerEventListener.super.onTimelineChanged(timeline, reason);
      }

      @Override
      public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        PlayerEventListener.super.onTrackSelectionParametersChanged(parameters);
      }

      @Override
      public void onVideoSizeChanged(VideoSize videoSize) {
        PlayerEventListener.super.onVideoSizeChanged(videoSize);
      }

      @Override
      public void onVolumeChanged(float volume) {
        PlayerEventListener.super.onVolumeChanged(volume);
      }
    };
  }

  /**
   * Reports the first format in the first selected track group that fits the content type and has
   * a known bitrate, as an auto bitrate change with its height and its bitrate in kbps; formats
   * passed over before it only set the tracker's height.
   */
  public static void checkTracks(Player player, ContentType contentType, PlaybackReporter tracker) {

    if (SdkGlobals.sdkFailed) return;
    if (player == null) {
      Logger.log("VigoPlayerEventsHandler", "player == null");
      return;
    }

    Tracks tracksInfo = player.getCurrentTracks();
    AbstractCollection<Tracks.Group> tracksInfoCollection = tracksInfo.getGroups();
    List<Tracks.Group> tracksInfoList = tracksInfo.getGroups();

    // With no track groups, nothing is reported.
    if (tracksInfoCollection.size() == 0) {
      Logger.log("VigoPlayerEventsHandler",  "tracksInfo == null");
      return;
    }

    if (tracker != null) {
      // Only the first selected track group is inspected
      for (Tracks.Group trackGroupInfo : tracksInfoList) {
        if (trackGroupInfo.isSelected()) {
          TrackGroup trackGroup= trackGroupInfo.getMediaTrackGroup();
          for (int j = 0; j < trackGroup.length; j++) {
            Format format = trackGroup.getFormat(j);
            Logger.log("VigoPlayerEventsHandler",
                  "trackInfoGroupSize: " + trackGroup.length + " trackGroupNumber: " + j + " sampleRate " + format.sampleRate + " bitrate " + format.bitrate / 1000 + " height " + format.height);
            // The XOR keeps formats with a sample rate for audio content, and formats without one
            // for any other or null content type.
            if ((contentType == ContentType.AUDIO) ^ (Format.NO_VALUE == format.sampleRate)) {
              // Format.NO_VALUE is -1, so an unknown bitrate falls through to the height-only
              // path; bitrate / 1000 truncates, so 2_499_999 bps becomes 2499 kbps.
              if (Format.NO_VALUE != format.bitrate) {
                Logger.log("VigoPlayerEventsHandler",
                      "check_format good" + " : sampleRate " + format.sampleRate + " bitrate " + format.bitrate / 1000);
                // For video formats {no rate, unknown bitrate, 720 high} then {no rate, 2500000
                // bps, 1080 high}, the first sets height 720 and the second reports 2500 kbps at
                // 1080 and returns.
                tracker.onAutoBitrateChange((byte) 0, (short) format.height, format.bitrate / 1000, player.getDuration(), player.getCurrentPosition());
                return;
              }
            }
            Logger.log("VigoPlayerEventsHandler",
                  "check_format bad" + " : sampleRate " + format.sampleRate + " bitrate " + format.bitrate / 1000 + " height " + format.height);
            // height > 0 skips NO_VALUE and zero heights.
            if (format.height > 0) {
              tracker.setHeight((short) format.height);
            }
          }
          return;
        }
      }
    }
    else {
      Logger.log("VigoPlayerEventsHandler", "delegate == null");
    }
  }
}
