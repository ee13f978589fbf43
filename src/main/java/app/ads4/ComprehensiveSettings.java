/*
 * Combines the counters, writer, string transformer and reader settings interfaces into one type.
 */
package app.ads4;

public interface ComprehensiveSettings
  extends PlayerCounters,
  SettingsWriter,
  StringTransformer,
  SettingsReader {
}
