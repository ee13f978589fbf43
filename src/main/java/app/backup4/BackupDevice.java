package app.backup4;

import java.io.Serializable;
import java.util.Set;

import app.backupclient.SectionKind;

/**
 * One section of the cloud backup: the backup of one device, named after it (underscores for
 * spaces).
 */
public final class BackupDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String type;
    private final Set<SectionKind> kinds;

    public BackupDevice(String name, String type, Set<SectionKind> kinds) {
        this.name = name;
        this.type = type;
        this.kinds = kinds;
    }

    public String getName() {
        return name;
    }

    /**
     * BackupConstants.CURRENT_DEVICE for this device's own section.
     */
    public String getType() {
        return type;
    }

    public Set<SectionKind> getKinds() {
        return kinds;
    }
}
