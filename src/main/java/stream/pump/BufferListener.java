package stream.pump;

import java.nio.ByteBuffer;

public interface BufferListener {

  ByteBuffer EMPTY = ByteBuffer.allocate(0);

  /**
   * Called if data was received.
   */
  void onData(ByteBuffer data);

  /**
   * Called when the processing starts.
   */
  void onStart();

  /**
   * Called if the processing stopped.
   */
  void onStop();
}
