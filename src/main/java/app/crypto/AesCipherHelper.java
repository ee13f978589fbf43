/*
 * Builds AES ciphers in CBC or CFB mode without padding, keyed from the device's Android ID and
 * using the 16-byte IV in iv. The one lazily created instance also keeps a DES-encrypted, Base64
 * form of that ID as deviceKey. createCipher derives the key again and calls Cipher.getInstance on
 * each use, so each getter returns a new Cipher.
 */
package app.crypto;

import android.provider.Settings;
import android.util.Base64;

import com.app.App;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.audio.io.AppPreferences;
import app.net.TokenManager;

public final class AesCipherHelper {

  private static final byte[] STATIC_KEY = "REPLACE_WITH_KEY".getBytes();
  private static AesCipherHelper instance;
  private byte[] iv = new byte[]{119, 102, 85, 68, 51, 34, 17, 0, 0, 17, 34, 51, 68, 85, 102, 119};
  /**
   * Computed once when the instance is built. If DES encryption fails for any reason, it is the
   * empty string.
   */
  private String deviceKey = desEncrypt(Settings.Secure.getString(App.getAppContext().getContentResolver(), "android_id"));

  private AesCipherHelper() {
  }

  private String desEncrypt(String str) {
    try {
      // The DES key text comes from TokenManager. DESKeySpec takes its first 8 bytes and throws if
      // there are fewer, and the catch turns that into an empty result.
      String desKey = TokenManager.decryptConstant("IgrsTXhCQI3nZ3R=");
      DESKeySpec dks = new DESKeySpec(desKey.getBytes());
      SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] data = str.getBytes();
      byte[] encrypted = new byte[cipher.getOutputSize(data.length)];
      // update returns how many bytes it wrote, and doFinal uses that count as its output offset,
      // so the last block lands right after them in the same buffer.
      cipher.doFinal(encrypted, cipher.update(data, 0, data.length, encrypted, 0));
      byte[] encoded = Base64.encode(encrypted, Base64.URL_SAFE|Base64.NO_WRAP);
      return new String(encoded);
    } catch (Exception ignored) {
      return "";
    }
  }

  private Cipher createCipher(String transformation, int mode)
      throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
    // On the Android ID path, deriveKey yields 16 hex characters, so the key is 16 bytes and the
    // cipher runs AES-128.
    SecretKeySpec keySpec = new SecretKeySpec(deriveKey().getBytes(), "AES");
    Cipher cipher = Cipher.getInstance(transformation);
    cipher.init(mode, keySpec, new IvParameterSpec(this.iv));
    return cipher;
  }

  public static AesCipherHelper getInstance() {
    // Created on the first call. Later calls return the same object.
    if (instance == null) {
      instance = new AesCipherHelper();
    }
    return instance;
  }

  private String deriveKey() {
    String result;
    try {
      // Concatenating with an empty string turns a null ID into the text null, so hashCode below
      // always has a string to work on.
      String androidId = "" + Settings.Secure.getString(App.getAppContext().getContentResolver(), "android_id");
      // Only the 32-bit hash survives: it fills the high 64 bits, whose 16 hex digits are kept
      // once the dashes go. A hash of 1 gives 0000000000000001, and -1 gives ffffffffffffffff.
      UUID uuid = new UUID(androidId.hashCode(), 0);
      result = uuid.toString().replaceAll("-", "").substring(0, 16);
    } catch (Exception e2) {
      result = AppPreferences.getOrCreateChipKey(App.getAppContext());
    }
    return result;
  }

  public String getDeviceKey() {
    return this.deviceKey;
  }

  Cipher cbcDecryptCipher() throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    // Mode 2 is Cipher.DECRYPT_MODE and 1 is ENCRYPT_MODE. With NoPadding, CBC data must total a
    // multiple of 16 bytes, while CFB takes any length.
    return createCipher("AES/CBC/NoPadding", 2);
  }

  Cipher cbcEncryptCipher() throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    return createCipher("AES/CBC/NoPadding", 1);
  }

  Cipher cfbDecryptCipher() throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    return createCipher("AES/CFB/NoPadding", 2);
  }

  Cipher cfbEncryptCipher() throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    return createCipher("AES/CFB/NoPadding", 1);
  }
}
