/*
 * Two-way string transform. AesStringCipher returns null on empty or failing input.
 */
package app.crypto;

public interface StringCipher2 {
  String encrypt(String input);
  String decrypt(String input);
}
