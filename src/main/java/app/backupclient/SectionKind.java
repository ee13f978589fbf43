package app.backupclient;

/**
 * What a section of the cloud backup holds. ROOT is the backup folder itself, which holds no
 * device's data.
 */
public enum SectionKind {
    ROOT
}
