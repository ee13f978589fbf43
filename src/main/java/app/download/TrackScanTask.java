/*
 * Lists one folder in the background. Subfolders are published sorted by name; then, if file
 * listing is enabled, known audio files are published newest first as tracks. Each file's track
 * comes from a database lookup by name or, failing that, is built from the file and its tags. The
 * lookup count, size sum and duration total go to the ScanListener when the scan ends without a
 * cancel.
 */
package app.download;

import android.text.TextUtils;

import com.app.Track;

import app.resources.TagReader;
import app.resources.Logger;
import app.resources.TrackFileEntry;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import app.audio.io.BaseAsyncTask;
import app.audio.io.FileExtensions;
import app.audio.io.TrackDatabase;
import app.audio.io.TrackFactory;

/**
 * Simple scan task. Scan existing FS from existing folder.
 */

public class TrackScanTask extends BaseAsyncTask<String, TrackFileEntry, Void> {
	public interface ScanListener {
		void onScanFinished(int count, float sum, long time);

		void onEntryFound(TrackFileEntry directory);

		void onScanStarted();
	}

	private String folderPath;

	ScanListener listener;
	/**
	 * Sum of the tracks' quality values, which for tracks built here is the file size in whole
	 * megabytes.
	 */
	private float progress;
	private long totalDuration;
	/**
	 * Counts database lookups, one per known audio file.
	 */
	private int lookupCount;
	private boolean includeFiles;

	public TrackScanTask(boolean includeFile) {
		super();
		this.includeFiles = includeFile;
	}

	private Track createTrack(File file) {
		Track track = new Track(3);
		track.setName(file.getName());
		track.setFilePath(file.getPath());
		// Megabytes rounded to a whole number: 3,670,016 bytes is 3.5 MB and formats as "4".
		float size = (float) file.length() / (1024 * 1024);
		track.setQuality(String.format(Locale.getDefault(), "%.0f", size).replace(",", "."));
		TagReader metadata = new TagReader(file.getAbsolutePath());
		// Tags override name, artist and duration only when the reader reports valid metadata;
		// otherwise the file name stands.
		if (metadata.isValid()) {
			track.setDuration(metadata.getDuration());
			if (!TextUtils.isEmpty(metadata.getArtist())) {
				track.getArtist().setName(metadata.getArtist());
			}
			if (!TextUtils.isEmpty(metadata.getTitle())) {
				track.setName(track.cleanName(metadata.getTitle()));
			}
			String readSourceIdFromFile = TrackFactory.readSourceIdFromFile(file.getAbsolutePath());
			track.parseKey(readSourceIdFromFile);
		}
		if (!FileExtensions.isSupportedFile(file)) {
			track.refreshChecksum();
		}
		return track;
	}

	/**
	 * Returns the first matching row or null, closing the cursor in both cases.
	 */
	private Track findTrack(String name) {
		lookupCount++;
		TrackDatabase.TrackCursor cursor = TrackDatabase.getInstance().findTrackByPath(name);
		Track track = (cursor.moveToFirst()) ? cursor.getCurrentTrack() : null;
		cursor.close();
		return track;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onScanStarted();
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		folderPath = params[0];
		File root = new File(folderPath);
		// Try to scan folders
		File[] folderHandles = root.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		// listFiles returns null when the path can't be listed as a directory, hence the null
		// checks.
		if (folderHandles != null && folderHandles.length > 0) {
			Arrays.sort(folderHandles, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
			});
			for (File dir : folderHandles) {
				if (isCancelled()) {
					break;
				}
				// Each entry is published on its own and delivered through onProgressUpdate.
				publishProgress(new TrackFileEntry(dir));
			}
		}
		if (includeFiles) {
			// Files
			File[] mp3handles = root.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.isFile();
				}
			});
			if (mp3handles != null) {
				// Newest files first
				Arrays.sort(mp3handles, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						if (lhs.lastModified() > rhs.lastModified()) {
							return -1;
						} else if (lhs.lastModified() < rhs.lastModified()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				for (File entry : mp3handles) {
					if (isCancelled()) {
						break;
					}
					if (FileExtensions.isKnownAudioFile(entry)) {
						// The query is the file name prefixed with "%/" rather than the full path.
						Track track = findTrack("%/" + entry.getName());
						if (track == null) {
							track = createTrack(entry);
						}
						// A quality string that isn't a number is logged, and that track's size
						// and duration are left out of the totals while the track is still
						// published.
						try {
							progress += Float.parseFloat(track.getQuality());
							totalDuration += track.getDurationMs();
						} catch (Exception e) {
							Logger.logException(this, e);
						}
						publishProgress(new TrackFileEntry(null, track));
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void mCallback) {
		// After a cancel, the finish event doesn't reach the listener, and onProgressUpdate drops
		// entries the same way.
		if ((listener != null) && !isCancelled()) {
			listener.onScanFinished(lookupCount, progress, totalDuration);
		}
		super.onPostExecute(mCallback);
	}

	@Override
	protected void onProgressUpdate(TrackFileEntry... values) {
		if ((listener != null) && !isCancelled()) {
			listener.onEntryFound(values[0]);
		}
		super.onProgressUpdate(values);
	}

	public void setListener(ScanListener listener) {
		this.listener = listener;
	}

}
