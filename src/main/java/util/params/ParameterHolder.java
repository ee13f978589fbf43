/*
 * Collects string key/value parameters in an ArrayMap. A repeated key replaces the earlier value,
 * and getParams returns the live map itself.
 */
package util.params;

import java.util.Map;

import androidx.collection.ArrayMap;

public class ParameterHolder {
  private final ArrayMap<String, String> params = new ArrayMap<>();

  public void putParam(String key, String value) {
    this.params.put(key, value);
  }

  public Map<String, String> getParams() {
    return this.params;
  }
}
