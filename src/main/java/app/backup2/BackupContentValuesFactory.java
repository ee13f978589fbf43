/*
 * javax.inject Provider with one lazily created shared factory, built through the holder class on
 * first getInstance call; every get returns a new BackupContentValues.
 */
package app.backup2;

public final class BackupContentValuesFactory implements javax.inject.Provider {
  public static BackupContentValuesFactory getInstance() {
    return Holder.instance;
  }

  @Override
  public BackupContentValues get() {
    return createClient();
  }

  public static BackupContentValues createClient() {
    return new BackupContentValues();
  }

  private static final class Holder {
    private static final BackupContentValuesFactory instance = new BackupContentValuesFactory();
  }
}
