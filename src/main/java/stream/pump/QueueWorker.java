/*
 * Feeds one listener on its own thread with buffers taken from a blocking queue until the SENTINEL
 * arrives or the thread is interrupted; onStart runs first and onStop last in both cases.
 */
package stream.pump;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueWorker extends Thread {

  public static final ByteBuffer SENTINEL = ByteBuffer.allocate(0);
  private LinkedBlockingQueue<ByteBuffer> queue = new LinkedBlockingQueue<ByteBuffer>();
  private final BufferListener listener;

  public QueueWorker(BufferListener listener) {
    this.listener = listener;
  }

  public LinkedBlockingQueue<ByteBuffer> getQueue() {
    return queue;
  }

  @Override
  public void run() {

    listener.onStart();

    try {
      while (!interrupted()) {
        ByteBuffer data = queue.take();
        // Compared by identity, so only this exact buffer ends the loop; other empty buffers are
        // delivered.
        if (data == SENTINEL) {
          break;
        }
        listener.onData(data);
      }
    } catch (InterruptedException e) {
      // ok.
    }
    listener.onStop();
  }
}
