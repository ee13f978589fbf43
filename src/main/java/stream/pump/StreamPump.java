/*
 * Reads an InputStream on an audio-priority thread and fans each chunk out to every listener, each
 * through its own QueueWorker thread. start launches the workers, then the reader, which copies
 * each read of up to 1024 bytes into a pooled buffer per worker. When reading ends or fails, the
 * stream is closed and each worker gets the sentinel, so it stops after draining its queue.
 */
package stream.pump;

import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import pool.BufferPool;

public class StreamPump {

  public static interface ErrorListener {
    void onError(Exception e);
  }

  private final Set<QueueWorker> workers = new HashSet<QueueWorker>();
  private byte readBuffer[] = new byte[1024];
  /**
   * The reader checks this only between reads, so a read already blocked still completes first.
   */
  private volatile boolean running = false;
  private final ErrorListener errorListener;
  private final InputStream input;

  public static class Builder {

    /**
     * A HashSet, so adding the same listener twice yields a single worker.
     */
    private final Set<BufferListener> listeners = new HashSet<BufferListener>();
    private final InputStream input;
    private ErrorListener errorListener;

    public Builder(InputStream input) {
      this.input = input;
    }

    public StreamPump build() {
      return new StreamPump(this);
    }

    public Builder setErrorListener(ErrorListener listener) {
      this.errorListener = listener;
      return this;
    }

    public Builder addListener(BufferListener listener) {
      this.listeners.add(listener);
      return this;
    }
  }

  private StreamPump(Builder builder) {
    this.errorListener = builder.errorListener;
    this.input = builder.input;
    
    for (BufferListener listener : builder.listeners) {
      this.workers.add(new QueueWorker(listener));
    }
  }

  private void dispatch(byte[] data, int length) {

    for (QueueWorker worker : this.workers) {
      // Each worker gets its own copy, so listeners consume position and limit independently;
      // limit is set to the bytes written and position reset to zero.
      ByteBuffer wrapped = BufferPool.getInstance().obtain(length);
      wrapped.put(data, 0, length);
      ((Buffer) wrapped).limit(wrapped.position());
      ((Buffer) wrapped).rewind();
      worker.getQueue().offer(wrapped);
    }
  }

  private void readLoop() throws IOException {
    while (this.running) {
      int read = input.read(readBuffer);

      // -1 marks end of stream; a zero-byte read dispatches nothing and loops again.
      if (read < 0) {
        break;
      }

      if (read > 0) {
        dispatch(readBuffer, read);
      }
    }
    

    /*
     * Close and send sentinels
     */

    input.close();
    for (QueueWorker worker : this.workers) {
      worker.getQueue().offer(QueueWorker.SENTINEL);
    }
  }

  private void interruptWorkers() {
    for (QueueWorker worker : this.workers) {
      worker.interrupt();
    }
  }

  public boolean isRunning() {
    return running;
  }

  public void start() {
    running = true;
    
    for (QueueWorker worker : workers) {
      worker.start();
    }

    Thread thread = new Thread(new Runnable() {
      
      @Override
      public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        try {
          readLoop();
        } catch (IOException e) {
          try {
            input.close();
          } catch (IOException ignored) {
          }
          for (QueueWorker worker : workers) {
            worker.getQueue().offer(QueueWorker.SENTINEL);
          }
          if(errorListener != null) {
            errorListener.onError(e);
          }
        }
      }
    });
    
    thread.start();
  }
  
  /**
   * Also interrupts workers, which then end without draining queued buffers; pause only stops
   * reading, letting workers finish through the sentinel.
   */
  public void stop() {
    this.running = false;
    interruptWorkers();
  }

  public void pause() {
    this.running = false;
  }
}
