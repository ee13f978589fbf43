/*
 * Maps one string to another; the mapping is left to the implementation.
 */
package app.ads4;

public interface StringTransformer {
  String transform(String value);
}
