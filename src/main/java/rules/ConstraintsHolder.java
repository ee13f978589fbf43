package rules;

import android.content.ContentResolver;

import androidx.documentfile.provider.DocumentFile;

/**
 * Picks the folder a track is downloaded to from the track's constraint rules.
 */
public interface ConstraintsHolder<T> {

    DocumentFile open(T rules, ContentResolver resolver);
}
