/*
 * Downloads a track file in the background with up to four attempts, reporting progress and the
 * outcome to a DownloadListener. Each attempt requests the track URL. A 423 with a specific header
 * triggers a playback API call that replaces the URL before the request is retried. A 200 creates
 * the target file through the injected FileCreator and output factory, and the body is pushed
 * through a StreamCopier that tags the first chunk. Exceptions are retried after a growing delay;
 * other HTTP outcomes end the task at once. failed, rateLimited and errorMessage are set here and
 * read by onPostExecute to pick the callback.
 */
package app.download;

import android.content.Context;

import app.download.storage.FileCreator;
import app.download.storage.MimeTypeResolver;
import app.download.storage.ThrowingFunction;
import app.download.storage.TrackFileInfo;

import com.app.App;
import com.app.Track;
import com.app.constraints.ConstraintRules;

import app.common.ContextExtensionsKt;

import app.resources.Logger;
import app.resources.ToolUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import androidx.documentfile.provider.DocumentFile;

import app.analytics.events.TrackDownloadAnalyticData;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.audio.io.BaseAsyncTask;
import app.audio.io.FileExtensions;

import app.net.ApiException;

import rules.ConstraintsHolder;

import app.network.ApiClientFactory;
import app.network.MusicApi;

import retrofit2.Call;
import retrofit2.Response;

import solnoto.net.huawei.R;

public class TrackDownloadTask extends BaseAsyncTask<String, Integer, Boolean> {
	private final static String TAG = "jb.a";

	public interface DownloadListener {
		void onDownloadFailed(Track track, String msg);

		void onDownloadFinished(Track track, long mSeconds, TrackDownloadAnalyticData settings);

		void onProgressChanged(Track track, int downloadProgress);

		void onDownloadCancelled(Track track);

		void onRateLimited();
	}

	private StreamCopier copier = new StreamCopier();
	/**
	 * Wraps the created DocumentFile in the stream the copier writes to.
	 */
	private final ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> outputFactory;
	/**
	 * Creates the output file inside the folder opened from the constraint rules.
	 */
	private final FileCreator streamFactory;

	private App app;
	private DocumentFile output;
	private ConstraintsHolder<ConstraintRules> constraintRules;
	private final TrackFileInfo trackSource;
	private Track track;
	private boolean failed;
	private boolean rateLimited;
	private String errorMessage;
	/**
	 * Whole seconds from the start of the request to the end of the copy.
	 */
	protected long downloadSeconds;
	private DownloadListener listener;
	private TrackDownloadAnalyticData settings;

	private int attempts = 0;
	private final int maxAttempts = 4;
	/**
	 * The delay grows linearly with attempts: 0, 3, 6 and 9 seconds before attempts one to four.
	 */
	private final long retryDelayMillis = 3000;

	public TrackDownloadTask(ConstraintsHolder<ConstraintRules> constraintRules, Track track, FileCreator streamFactory, ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> outputFactory, Context context, TrackDownloadAnalyticData settings) {
		this.track = track;
		this.streamFactory = streamFactory;
		this.outputFactory = outputFactory;
		this.constraintRules = constraintRules;
		this.trackSource = new TrackFileInfo(track);
		this.app = ContextExtensionsKt.appFromContext(context);
		this.settings = settings;
	}

	@Override
	protected void onCancelled() {
		// Deletes any partial file before telling the listener; runs in place of onPostExecute
		// after a cancel.
		if (output != null) {
			output.delete();
		}
		if (listener != null) {
			listener.onDownloadCancelled(track);
		}
		super.onCancelled();
	}

	public void cancelDownload() {
		// Doesn't interrupt the worker; the copy loop checks isCancelled between chunks.
		cancel(false);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		MusicApi apiClient = ApiClientFactory.INSTANCE.createApiClient(app);
		InputStream inputStream = null;
		StreamCopier.TransformingOutputStream outputStream = null;
		Call<ResponseBody> call = null;
		// A success sets attempts to maxAttempts, an exception adds one and loops again through
		// continue in finally, and every other ending returns false from finally.
		while (maxAttempts != attempts) {
			failed = false;
			rateLimited = false;
			// Marks that this attempt threw and may be retried; breaking out of the labelled block
			// leaves it false.
			boolean counted = false;

			long attemptDelay = (attempts * retryDelayMillis);
			try {
				Thread.sleep(attemptDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Breaking out of this block skips the download but still runs finally, which returns
			// false because failed or rateLimited is set.
			attempt:
			try {
				app.acquireWifiLock();
				Logger.debug(TAG, "download track - " + getTrack().getFullTitle() + " | " + getTrack().getCoverUrl());
				long startTime = System.currentTimeMillis();
				call = apiClient.getUncachedUrl(getTrack().getCoverUrl());
				Response<ResponseBody> response = call.execute();
				Logger.debug(TAG, "download response code " + response.code());
				// For a 423 with the header, the playback JSON is fetched and its url becomes the
				// new track URL. The first call is then cancelled and the request is sent again,
				// and its response goes through the status checks below.
				if (response.code() == 423) {
					String header = response.headers().get("X-Znf-Download-Enabled");
					if (header != null) {
						trackSource.setFlagged(true);
						Logger.debug(TAG, "Track is chipped");
						Call<ResponseBody> response1 = apiClient.getTrackPlayback(getTrack().getTrackId(), app.getAuthToken(), app.getTokenString());
						String string = response1.execute().body().string();
						ApiException.validateNotEmpty(string);
						JSONObject jsonResponse = new JSONObject(string);
						Logger.debug(TAG, "doInBackground2: " + jsonResponse.toString());
						getTrack().setCoverUrl(jsonResponse.getString("url"));
						call.cancel();
						call = apiClient.getUncachedUrl(getTrack().getCoverUrl());
						response = call.execute();
					} else {
						// Without the header, a 423 ends the task with no retry.
						failed = true;
						errorMessage = "download_forbidden";
						break attempt;
					}
				}
				if (response.code() == HttpURLConnection.HTTP_OK) {
					DocumentFile opened = constraintRules.open(getTrack().getConstraintRules(), app.getContentResolver());
					output = streamFactory.createFile(opened, new MimeTypeResolver(trackSource));
					outputStream = outputFactory.apply(output);
				} else if (response.code() == 429) {
					// A 429 ends the task with the rate-limit callback and no retry.
					rateLimited = true;
					break attempt;
				} else {
					failed = true;
					errorMessage = App.getAppContext().getString(R.string.message_download_track_error);
					break attempt;
				}

				long contentLength = response.body().contentLength();
				// An unknown length is thrown as an exception, so it counts as a retryable
				// failure.
				if (contentLength == -1) {
					throw new Exception("Can't get remote file total size.");
				}
				inputStream = response.body().byteStream();
				long total = 0;
				copier.setProcessor(new StreamCopier.TrackTagWriter(getTrack()));
				// Passed to the copier as the first-chunk size; if the header can't be parsed it
				// stays 0, which the copier treats as its maximum chunk.
				int allSize = 0;
				try {
					allSize = Integer.parseInt(response.headers().get("Content-Length"));
				} catch (NumberFormatException nfe) {
					Logger.warn(TAG, nfe);
				}

				Logger.debug(TAG, "ALL SIZE " + allSize);
				int progress = -1;
				for (; ; ) {
					int count = copier.copy(inputStream, outputStream, allSize);
					if (count == -1 || isCancelled()) {
						break;
					}
					total += count;
					// Whole percent of contentLength: 500,000 of 2,000,000 bytes gives 25, and
					// publishProgress fires only when this changes.
					int pro = (int) (total * 100L / contentLength);
					if (pro != progress) {
						// Logs only at multiples of 33, such as 0, 33, 66 and 99.
						if (pro % 33 == 0) {
							Logger.debug(TAG, "FileDownLoad progress: " + pro);
						}
						publishProgress(pro);
					}
					progress = pro;
					if (isCancelled()) {
						break;
					}
				}
				downloadSeconds = (System.currentTimeMillis() - startTime) / 1000;
				Logger.debug(TAG, "DOWNLOAD TRACK " + track.getFullTitle() + " FOR " + downloadSeconds + " SECONDS");
				if (!isCancelled()) {
					// A short body on a run that wasn't cancelled becomes a retryable failure.
					if (total < contentLength) {
						throw new Exception("Incorrect file total size after download.");
					}
				}
			} catch (Exception e) {
				failed = true;
				if (e instanceof SocketTimeoutException) {
					errorMessage = App.getAppContext().getString(R.string.ZException_NO_DATA);
				} else {
					errorMessage = e.getMessage();
				}
				attempts++;
				counted = true;
				if (null != output) {
					// Deletes the partial file so that a retry starts a new one.
					output.delete();
					Logger.error(this, "LocalPath - " + output.getUri().toString() + "\n url - " + getTrack().getCoverUrl(), e);
				} else {
					Logger.error(this, "url - " + getTrack().getCoverUrl(), e);
				}
			} finally {
				// Cleanup runs on every path; close errors are swallowed so they can't replace the
				// attempt's outcome.
				app.releaseWifiLock();
				try {
					if (null != call) call.cancel();
				} catch (Exception e) {
				}
				try {
					if (null != inputStream) inputStream.close();
				} catch (Exception e) {
				}
				try {
					if (null != outputStream) outputStream.close();
				} catch (Exception e) {
				}

				// Retries only when this attempt failed with a counted exception and attempts
				// remain. Otherwise the outcome is decided below.
				if (failed && counted && (maxAttempts != attempts)) continue;

				if (!failed && !rateLimited && !isCancelled()) {
					try {
						// Stores a content URI as the full string and any other URI as its file
						// path, which onPostExecute later checks.
						if (ToolUtils.containsContentUri(output.getUri().toString())) {
							getTrack().setFilePath(output.getUri().toString());
						} else {
							getTrack().setFilePath(output.getUri().getPath());
						}
					} catch (Exception e) {
						Logger.debug("", "");
					}
					Logger.debug("onBitmapLoaded", "Track image " + getTrack().getArtist().getDisplayName());
				} else {
					return false;
				}
			}
			// Ends the loop after a successful attempt.
			attempts = maxAttempts;
		}
		return true;
	}

	public Track getTrack() {
		return track;
	}

	@Override
	protected void onPostExecute(Boolean mCallback) {
		if (listener != null) {
			// Failure takes precedence over rate limiting; on success, a path that isn't a content
			// path goes to the media scanner before the finished callback.
			if (failed) {
				listener.onDownloadFailed(track, errorMessage);
			} else if (rateLimited) {
				listener.onRateLimited();
			} else {
				if (!FileExtensions.isContentPath(this.getTrack().getFilePath())) {
					ToolUtils.scanMediaFile(app.getApplicationContext(), this.getTrack().getFilePath());
				}
				listener.onDownloadFinished(track, downloadSeconds, settings);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.onProgressChanged(track, values[0]);
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}


}
