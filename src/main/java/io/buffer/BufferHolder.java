/*
 * Declares a byte array getter and a write taking an array slice by offset and length.
 */
package io.buffer;

public interface BufferHolder {
  public byte[] getBuffer();

  public void write(byte data[], int offset, int len);
}
