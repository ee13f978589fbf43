/*
 * Hashes a double by folding its 64 bits into 32.
 */
package app.util.hash;

public final class HashUtils {
  public static int doubleHash(double number) {
    long bits = Double.doubleToLongBits(number);
    // The shift binds before XOR, so the upper 32 bits are XORed into the lower 32 and the cast
    // keeps the lower half, which matches Double.hashCode. For example, 1.0 has bits
    // 0x3FF0000000000000 and gives 0x3FF00000. doubleToLongBits gives every NaN the same bits,
    // while 0.0 and -0.0 hash differently.
    return (int) (bits ^ bits >>> 32);
  }
}
