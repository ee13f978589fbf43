package app.ads4;

/**
 * Write side of the settings. putString is the only setter that takes a key.
 */
public interface SettingsWriter {
  void setTimestamp(long timestamp);
  void setIndex(int index);
  void setPriority(int priority);
  void setFlagEnabled(boolean flagEnabled);
  void setVisible(boolean visible);
  void setDeadline(long deadline);
  void setTimeout(int timeout);
  void setRetryLimit(int retryLimit);
  void setBufferSize(int bufferSize);
  void setMaxItems(int maxItems);
  void putString(String key, String value);
  void setOffset(int offset);
  void setQueueLimit(int queueLimit);
}
