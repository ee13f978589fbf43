package rules;

import android.content.ContentResolver;

import androidx.documentfile.provider.DocumentFile;

import com.app.constraints.ConstraintRules;
import com.app.tools.SettingsProvider;

import java.io.File;

import app.resources.ToolUtils;

/**
 * A track whose rules carry flag 2 may be saved as a plain file (see MimeTypeResolver) and goes to
 * the download folder the user chose; any other track is saved encrypted into the app's own music
 * folder. Both paths come from SettingsProvider, which the downloader process reads through the
 * content resolver.
 */
public class ConstraintsHolderImpl implements ConstraintsHolder<ConstraintRules> {

    @Override
    public DocumentFile open(ConstraintRules rules, ContentResolver resolver) {
        String path = rules.intersects(2)
                ? SettingsProvider.getDownloadPath(resolver)
                : SettingsProvider.getSandboxDownloadPath(resolver);
        if (!ToolUtils.containsContentUri(path)) {
            File dir = new File(path.replace("file://", ""));
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return ToolUtils.getMediaInfo(path);
    }
}
