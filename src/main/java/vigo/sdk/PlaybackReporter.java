/*
 * Follows one playback session and turns player callbacks into binary event records sent to the
 * notify endpoint. Public on* methods update buffering, bitrate and pause state, then call
 * dispatchEvent. dispatchEvent calls sendPbEvent for start, pause, buffering end, stop, error, the
 * first buffering start and throttled buffering updates; other events are only appended to the
 * shared pbMessage batch. sendPbEvent bundles content information (tag 2), the session header (tag
 * 3) and the batched records (tag 4), then opens a new batch, and sendNotification queues the
 * bundle as a URL request. startSession must run first, because it creates the session id and
 * opens the tag 4 batch; until then every event is appended as type 7. Access to pbMessage is
 * serialised by synchronizing on it.
 */
package vigo.sdk;

import android.net.TrafficStats;
import android.net.Uri;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.UUID;

import vigo.sdk.logging.Logger;
import vigo.sdk.MeasurementKey;
import vigo.sdk.settings.BaseUrlProvider;

public class PlaybackReporter {

    // set while playback is paused; content ids starting with "5d" start in this state
    public volatile boolean isLive = false;

    /**
     * True between a buffering start and its end; through it, repeated starts and ends without a
     * start are ignored.
     */
    private volatile boolean buffering = false;
    /**
     * Null until startSession runs; while it is null, dispatchEvent turns every event into type 7.
     */
    private volatile String sessionId;
    private final VigoSession context;
    private boolean enabled = true;
    /**
     * Batch of playback records (tag 4) collected between sends; sendPbEvent closes it into each
     * outgoing bundle and then starts the next one.
     */
    private final BinaryWriter pbMessage = BinaryWriter.obtain();
    /**
     * Measurement pools passed with every notification; addPlaybackMeasurement aggregates into the
     * head entry.
     */
    private final LinkedStack<SessionPool> pendingEvents = new LinkedStack<>();
    /**
     * Taken from startSession's autoBitrateChange. On pause, true suspends the buffering-update
     * timer and false only resets lastUpdateTime.
     */
    private boolean updateOnPause = true;
    /**
     * elapsedRealtime at which buffering (or playback start) began, or 0 when no span is open.
     * Each record carries it as a 0/1 flag, and type 3 records also carry its span.
     */
    private long bufferStartTime;

    private int tzOffsetMinutes;
    private String contentName;
    private String cdnName;
    private String cdnLocation;
    private String host;

    private int bitrate;
    private int seqNum = 0;
    private int bufferCount;
    /**
     * Minimum gap in ms between sent buffering updates. It is set to Integer.MAX_VALUE while
     * paused with updateOnPause and restored to 30000 by onResumePlayback.
     */
    private int updateIntervalMs = 30000;

    /**
     * Null until onBufferingUpdate, and cleared on buffering start and on seek. It is written
     * scaled by 1000000, or as -1 when null.
     */
    private Integer bufferPct;
    /**
     * Limits error events to one per session.
     */
    private boolean errored;

    private byte quality;
    private short height;

    /**
     * Lets one 100% buffering update through the timer; a later update below 100 re-arms it.
     */
    private boolean fullBufferReported = false;
    private boolean pendingStart = false;
    private boolean seekPending = false;

    /**
     * elapsedRealtime of the last sent bundle; setting it to 0 makes the next buffering-update gap
     * be measured from zero.
     */
    private long lastUpdateTime = 0;
    private long startWallTime;
    private long startTimeMs;

    /**
     * Starting in the paused state means buffering updates are ignored and onPlaybackStop sends
     * nothing until onPlaybackStart or onResumePlayback clears isLive.
     */
    public PlaybackReporter(VigoSession context) {
        this.context = context;
        if (context.contentId.startsWith("5d")) {
            isLive = true;
        }
    }

    /**
     * The header and content info are built outside the lock from the current fields. Inside the
     * lock the event record is appended, then the batch is closed into nBuf after content info and
     * header, and a fresh tag 4 is opened. lastUpdateTime moves even when writing throws, and the
     * partly built nBuf is still sent.
     */
    private void sendPbEvent(byte event, long position, long duration, long currentTimeMs) {
        final BinaryWriter header = writeHeader();
        final BinaryWriter contentInfo =
                writeContentInformation(quality, height, bitrate, duration, host, contentName, cdnName, cdnLocation);
        final BinaryWriter nBuf = BinaryWriter.obtain();
        synchronized (pbMessage) {
            try {
                lastUpdateTime = currentTimeMs;
                writePlaybackInformation(pbMessage, event, currentTimeMs, position);
                nBuf
                        .putBuffer(contentInfo)
                        .putBuffer(header)
                        .putBuffer(pbMessage.endTag());
                pbMessage.writeTag();
                pbMessage.startTag((short) 4);
            } catch (Exception e) {
                // silently ignored
            } finally {
                // Released in finally, so the pooled writers are returned even when writing fails.
                contentInfo.release();
                header.release();
            }
        }
        // Sending happens outside the lock, so other threads can append records meanwhile.
        sendNotification(nBuf);
    }

    private void sendNotification(BinaryWriter nBuf) {
        try {
            // Every bundle goes to the same notify path under the configured base URL.
            final String url = BaseUrlProvider.getBaseUrl() + "/uxzoom/3/notify";
            // set parameters for pb_url
            if (context.canShowFeedback()) {
                Logger.debug("VigoDelegate", "fillPbUrlParams: feedback is ready, adding...");
                final BinaryWriter feedbackBuf = BinaryWriter.obtain();
                feedbackBuf.startTag((short) 12);
                feedbackBuf.putByte((byte) 1);
                feedbackBuf.fixLength();
                feedbackBuf.endTag();
                nBuf.putBuffer(feedbackBuf);
                feedbackBuf.release();
            }
            // The listener adds the content id, session id, binary bundle, pending measurement
            // pools and custom fields to the URL. The request itself is only queued here, stamped
            // with wall-clock time.
            final Uri uri = SdkGlobals.listener.appendPlaybackParams(Uri.parse(url)
                    .buildUpon(), context.contentId, sessionId, nBuf, pendingEvents, context.customFields).build();

            final OutgoingRequest request = new OutgoingRequest();
            request.url = uri;
            request.enqueuedAt = System.currentTimeMillis();
            VigoSession.workerTask.enqueue(request);
        } catch (Exception e) {
            // Any failure drops this bundle after logging; its records are not put back into the
            // batch.
            Logger.error("VigoDelegate", "Error sending vigo event", e);
        }
    }

    private BinaryWriter writeContentInformation(
            final byte quality,
            final short height,
            final long bitrate,
            final long duration,
            final String host,
            final String contentName,
            final String cdnName,
            final String cdnLocation
    ) {
        // Tag 2 layout is version byte 1, quality, bitrate, duration, host, height, content name,
        // CDN name and CDN location. Null strings are written empty, and a duration of
        // -9223372036854775807 (Long.MIN_VALUE + 1) is written as 0. Bitrate and duration are cut
        // to int.
        final BinaryWriter pbPlaybackInfo = BinaryWriter.obtain();
        pbPlaybackInfo.startTag((short) 2);
        try {
            Logger.debug("VigoDelegate", "cdn name: " + cdnName + ", cdn location: " + cdnLocation);
            pbPlaybackInfo
                    .putByte((byte) 1)
                    .putByte(quality)
                    .putInt((int) bitrate)
                    .putInt(duration == -9223372036854775807L ? 0 : (int) duration)
                    .putString(host != null ? host : "")
                    .putShort(height)
                    .putString(contentName != null ? contentName : "")
                    .putString(cdnName != null ? cdnName : "")
                    .putString(cdnLocation != null ? cdnLocation : "")
                    .fixLength()
                    .endTag();
            Logger.debug("VigoDelegate", "setupContentInformation: duration " + duration
                    + " bitrate " + bitrate + " quality " + quality);
        } catch (Exception e) {
            // silently ignored
            pbPlaybackInfo.writeTag();
        }

        return pbPlaybackInfo;
    }

    /**
     * Appends one record in this order: event type, sequence number, clock, position, buffer
     * percent, device and app received bytes, TelephonyMonitor elapsed time, bitrate and buffering
     * flag, then type-specific extras. seqNum is pre-incremented, so a session's first record
     * carries 1. A position of Long.MIN_VALUE + 1 is written as -1.
     */
    private BinaryWriter writePlaybackInformation(BinaryWriter buffer, byte eventType, long currentTimeMs, long currentPositionMs) {
        try {
            buffer
                    .putByte(eventType)
                    .putInt(++seqNum)
                    .putInt((int) currentTimeMs)
                    .putInt((currentPositionMs == -9223372036854775807L) ? -1 : (int) currentPositionMs)
                    .putInt((bufferPct != null) ? bufferPct * 1000000 : -1)
                    .putLong(TrafficStats.getTotalRxBytes())
                    .putLong(TrafficStats.getUidRxBytes(SdkGlobals.stage))
                    .putInt(TelephonyMonitor.getElapsedTime())
                    .putInt(bitrate)
                    .putByte(bufferStartTime != 0 ? (byte) 1 : 0);

            Logger.debug("VigoDelegate", "setupPlaybackEventInformation: position " + currentPositionMs
                    + " bytes " + TrafficStats.getTotalRxBytes()
                    + " bitrate " + bitrate);

            // Buffering end adds the count and the span, e.g. a start at 10000 and an end at 12500
            // give 2500 ms. This needs bufferStartTime to still hold the start, which is why
            // callers clear it only after dispatching.
            if (3 == eventType) {
                buffer.putInt(bufferCount);
                buffer.putInt((int) (currentTimeMs - bufferStartTime));
                Logger.debug("VigoDelegate", "setupPlaybackEventInformation: buffering duration " + (int) (currentTimeMs - bufferStartTime));
            } else if (2 == eventType) {
                // Buffering start increments the count before writing, so the first start records
                // 1. dispatchEvent tests bufferCount before this call, which is how the first
                // start gets sent at once.
                buffer.putInt(++bufferCount);
                Logger.debug("VigoDelegate", "setupPlaybackEventInformation: buffering number " + bufferCount);
            } else if (10 == eventType) {
                // Error records add an empty string field.
                buffer.putString("");
                Logger.debug("VigoDelegate", "setupPlaybackEventInformation: buffering number " + bufferCount);
            }

            buffer.fixLength();
        } catch (Exception e) {
            // silently ignored
            buffer.writeTag();
        }
        return buffer;
    }

    /**
     * Tag 3 holds the session id, the start wall time and the time-zone offset in minutes, the
     * offset cut to short.
     */
    private BinaryWriter writeHeader() {
        final BinaryWriter pbHeader = BinaryWriter.obtain();
        pbHeader.startTag((short) 3);

        try {
            pbHeader
                    .putString(sessionId)
                    .putLong(startWallTime)
                    .putShort((short) tzOffsetMinutes)
                    .fixLength().endTag();

        } catch (Exception e) {
            // silently ignored
            pbHeader.writeTag();
        }
        return pbHeader;
    }

    void addEvent(SessionPool session) {
        Logger.debug("VigoDelegate", "addPbEvent");
        // The pushed entry becomes the head that addPlaybackMeasurement aggregates into.
        pendingEvents.offer(session);
    }

    /**
     * Folds a measurement into the head pool under the key (type, param1, param2). offset counts
     * samples and limit sums values, e.g. values 40 and 60 for one key give offset 2 and limit
     * 100. A null head is left as null.
     */
    void addPlaybackMeasurement(final byte type, final int measurement, final byte[] param1, final byte[] param2) {
        try {
            pendingEvents.applyToHead(new LinkedStack.Transformer<SessionPool>() {
                @Override
                public SessionPool apply(SessionPool session) {
                    if (session != null) {
                        final MeasurementKey key = new MeasurementKey(type, param1, param2);
                        PooledCounter result;
                        if (session.sessions.containsKey(key)) {
                            result = session.sessions.get(key);
                        } else {
                            result = PooledCounter.obtain();
                            session.sessions.put(key, result);
                        }
                        result.offset++;
                        result.limit += measurement;

                        return session;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.warn("VigoDelegate", "addPlaybackMeasurement: Exception: ", e);
        }
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * Resets the per-session counters and timers, creates a UUID shared with the VigoSession and
     * opens the first tag 4 batch. isLive, host, the CDN fields and updateIntervalMs carry over
     * from any earlier session.
     */
    public void startSession(String contentUri, String name, byte quality, short height, boolean autoBitrateChange) {
        sessionId = UUID.randomUUID().toString();
        context.sessionId = sessionId;
        pbMessage.startTag((short) 4);
        this.quality = quality;
        this.height = height;
        contentName = name;
        errored = false;
        lastUpdateTime = 0;
        updateOnPause = autoBitrateChange;
        seqNum = 0;
        bufferCount = 0;
        bufferStartTime = 0;
        buffering = false;
        bufferPct = null;

        startWallTime = System.currentTimeMillis();
        startTimeMs = SystemClock.elapsedRealtime();

        // Offset of the device zone at the start instant, e.g. UTC+3 gives 10800000 / 60000 = 180.
        tzOffsetMinutes = Calendar.getInstance().getTimeZone().getOffset(startWallTime) / 60000;
        bitrate = 0;
        fullBufferReported = false;
        pendingStart = false;
        seekPending = false;

        // A content URI starts the ping test through setHost, which skips the test if the host
        // equals the one kept from before. Without a URI the ping test runs with no host.
        if (contentUri != null) {
            setHost(Uri.parse(contentUri));
        } else {
            TelephonyMonitor.startPingTest(null, PingTester.TestType.PLAYBACK_TEST);
        }
    }

    /**
     * Only a changed bitrate is recorded. Quality and height are taken only when none was known
     * yet (quality 0). The type 7 record is batched, not sent.
     */
    public void onAutoBitrateChange(byte quality, short height, int bitrate, long duration, long position) {
        if (!enabled || this.bitrate == bitrate) {
            return;
        }
        this.bitrate = bitrate;

        if (this.quality == 0 && quality != 0) {
            this.quality = quality;
            this.height = height;
        }

        Logger.debug("VigoDelegate", "onAutoBitrateChange: newBitrate "+bitrate+" bufferPct "+bufferPct+", quality = "+this.quality+", height = "+this.height+", quality_update = "+quality);
        dispatchEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
    }

    public void onBufferingEnd(long duration, long position) {
        // Requires an open buffering span. The type 3 record reads bufferStartTime, so it is
        // cleared only after dispatch.
        if (!enabled || bufferStartTime == 0) {
            return;
        }
        Logger.debug("VigoDelegate", "onBufferingEnd: "+position+" bufferPct "+bufferPct);
        if (!buffering) {
            return;
        }
        buffering = false;
        dispatchEvent((byte) 3, position, duration, SystemClock.elapsedRealtime());
        bufferStartTime = 0;
    }

    public void onBufferingStart(long duration, long position) {
        if (!enabled) {
            return;
        }
        // bufferPct is cleared even for a repeated start, which is otherwise ignored.
        bufferPct = null;
        Logger.debug("VigoDelegate", "onBufferingStart: "+position+" bufferPct "+bufferPct);
        if (buffering) {
            return;
        }
        buffering = true;
        // Set before dispatch so the record's buffering flag reads 1.
        bufferStartTime = SystemClock.elapsedRealtime();
        dispatchEvent((byte) 2, position, duration, SystemClock.elapsedRealtime());
    }

    public void onBufferingUpdate(int percent, long duration, long position) {
        if (!enabled || isLive) {
            return;
        }
        bufferPct = percent;
        long currentTimeMs = SystemClock.elapsedRealtime();
        // Sends when the gap exceeds updateIntervalMs, e.g. a last send at 100000 and now 131000
        // give 31000 > 30000. It also sends when 100% arrives and has not been sent yet.
        if (updateIntervalMs < (currentTimeMs - lastUpdateTime) || !fullBufferReported && 100 == percent) {
            fullBufferReported = 100 == percent;
            Logger.debug("VigoDelegate", "onBufferingUpdate: percent " + percent + "%, pos = " + position + ", bufferPct " + bufferPct + ", seqNum " + seqNum + " isQualityAdviserSupported " + enabled);
            dispatchEvent((byte) -7, position, duration, currentTimeMs);
        }
    }

    public void onError(int framework_err, int impl_err) {
        Logger.debug("VigoDelegate", "onError: " + framework_err);
        // Only the first error per session is sent, with -1 for position and duration. Resetting
        // lastUpdateTime measures the next buffering-update gap from zero.
        if (enabled && !errored) {
            errored = true;
            dispatchEvent((byte) 10, -1L, -1L, SystemClock.elapsedRealtime());
            lastUpdateTime = 0;
        }
    }

    public void onHeartbeat(long duration, long position) {
        if (!enabled) {
            return;
        }
        Logger.debug("VigoDelegate", "onHeartbeat: position "+position+", bufferPct "+bufferPct);
        // Heartbeats are batched as type 7 and leave with the next sent event.
        dispatchEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
    }

    public void setHeight(final short height) {
        this.height = height;
    }

    public void onPausePlayback(long duration, long position) {
        if (enabled) {
            // A second pause while already paused sends nothing but still reapplies the timer
            // setting below.
            if (!isLive) {
                SdkGlobals.eventSink.pause();
                Logger.debug("VigoDelegate", "onPausePlayback: " + position
                        + " bufferPct = " + bufferPct + " isQualityAdviserSupported " + enabled);
                dispatchEvent((byte) 4, position, duration, SystemClock.elapsedRealtime());
            }
            isLive = true;
            if (updateOnPause) {
                updateIntervalMs = Integer.MAX_VALUE;
            } else {
                lastUpdateTime = 0;
            }
        }
    }

    public void onPlaybackStart() {
        if (enabled) {
            isLive = false;
            Logger.debug("VigoDelegate", "onPlaybackStart: isQualityAdviserSupported = " + enabled);
            SdkGlobals.listener.enablePlayback();
            dispatchEvent((byte) 1, -1L, 0, SystemClock.elapsedRealtime());
            // Leaves bufferStartTime non-zero, so later records carry the buffering flag,
            // onPlaybackStop counts time from here, and onSeek opens a buffering span after the
            // seek.
            bufferStartTime = SystemClock.elapsedRealtime();
        }
    }

    public PlaybackSummary onPlaybackStop(long duration, long position) {
        Logger.info("VigoDelegate", "onPlaybackStop: duration %d, position %d, %d bufferPct", duration, position, bufferPct);
        // Nothing is sent while paused, but a summary is always returned: the buffer count, the
        // time since bufferStartTime if a span is open, and the session start time.
        if (enabled && !isLive) {
            SdkGlobals.eventSink.pause();
            dispatchEvent((byte) 9, position, duration, SystemClock.elapsedRealtime());
            lastUpdateTime = 0;
            SdkGlobals.listener.stopMonitoring();
        }

        return new PlaybackSummary(bufferCount, bufferStartTime > 0 ? SystemClock.elapsedRealtime() - bufferStartTime : 0, startTimeMs);
    }

    public void onResumePlayback(long duration, long position, boolean playing) {
        if (enabled) {
            // Only a resume from pause records type 5, and that record is batched. A resume while
            // already playing just restarts the event sink.
            if (isLive) {
                SdkGlobals.eventSink.resume();
                Logger.debug("VigoDelegate", "onResumePlayback: " + position
                        + " bufferPct " + bufferPct);
                dispatchEvent((byte) 5, position, duration, SystemClock.elapsedRealtime());
            } else if (playing) {
                SdkGlobals.eventSink.resume();
            }
        }
        // The pause flag is cleared and the 30000 ms interval restored even when reporting is
        // disabled.
        isLive = false;
        updateIntervalMs = 30000;
    }

    public void onSeek(float pos, long duration, long position) {
        Logger.debug("VigoDelegate", "onSeek: offset " + pos
                + " bufferPct " + bufferPct + ", duration " + duration
                + ", position " + position + ", host " + host);

        // Steps run in this order: close any open buffering span (sending type 3), batch type 7 at
        // the old position and type 6 at the target, then reopen buffering at the target.
        // seekPending is set whenever bufferStartTime is non-zero, even without an active span, so
        // a seek right after onPlaybackStart also starts buffering. The (long) cast truncates a
        // fractional target.
        if (enabled) {
            if (bufferStartTime != 0) {
                Logger.debug("VigoDelegate", "onBufferingEnd (in Seek): " + position + " bufferPct " + bufferPct);
                if (buffering) {
                    buffering = false;
                    dispatchEvent((byte) 3, position, duration, SystemClock.elapsedRealtime());
                    bufferStartTime = 0;
                }
                seekPending = true;
            }
            dispatchEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
            bufferPct = null;

            long currentTimeMs = SystemClock.elapsedRealtime();
            dispatchEvent((byte) 6, (long) pos, duration, currentTimeMs);
            if (seekPending) {
                Logger.debug("VigoDelegate", "onBufferingStart (after Seek): " + (long) pos + " bufferPct " + bufferPct);
                if (!buffering) {
                    bufferStartTime = SystemClock.elapsedRealtime();
                    buffering = true;
                    // Passing bufferStartTime as the time keeps the record's clock equal to the
                    // span start.
                    dispatchEvent((byte) 2, (long) pos, duration, bufferStartTime);
                }
                seekPending = false;
            }
        }
    }

    /**
     * The listed types are sent at once, and -7 becomes 7 and falls through to be sent. Type 2 is
     * sent only while bufferCount is 0 and otherwise falls through to batching. All other types,
     * such as 5, 6 and 7, are only appended to pbMessage.
     */
    public void dispatchEvent(byte type, long position, long duration, long currentTime) {
        // events without a session are only recorded as type 7
        if (null == sessionId) {
            type = 7;
        }

        switch (type) {
            case -7: // buffering update, sent as type 7
                type = 7;
            case 4: // ES_PAUSE_START
            case 3: // ES_BUFFERING_END
            case 9: // ES_PLAYBACK_END
            case 10: // ES_ERROR
            case 1: // ES_PLAYBACK_START
                sendPbEvent(type, position, duration, currentTime);
                break;
            case 2: // buffering start
                if (bufferCount == 0) {
                    sendPbEvent(type, position, duration, currentTime);
                    break;
                }
            default:
                synchronized (pbMessage) {
                    writePlaybackInformation(pbMessage, type, currentTime, position);
                }
                break;
        }
    }

    /**
     * Stored only; the values are written into tag 2 with the next sent bundle.
     */
    public void setCdn(String name, String city) {
        this.cdnName = name;
        this.cdnLocation = city;
    }

    public void setHost(Uri uri) {
        // A null URI clears the host but still starts a ping test, with no host.
        if (uri == null) {
            host = null;
        } else {
            try {
                // This local shadows the field, and the field changes only when the host differs.
                final String host = uri.getHost();
                Logger.debug("VigoDelegate", "setHost: " + host);
                // An unchanged host returns before the ping test, so repeated calls for the same
                // host test it once.
                if (this.host != null && this.host.equals(host)) {
                    return;
                }
                this.host = host;
            } catch (Exception e) {
                // silently ignored
            }
        }
        // Uses the field, so after a swallowed exception the ping test runs for the previously
        // stored host.
        TelephonyMonitor.startPingTest(host, PingTester.TestType.PLAYBACK_TEST);
    }

}
