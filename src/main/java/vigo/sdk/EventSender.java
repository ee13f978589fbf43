/*
 * Queues outgoing requests from any thread and sends them in order from the loop in run, through
 * SdkGlobals.httpTransport. Each pass swaps out the queue under the lock, sends until one request
 * fails, and puts the unsent rest back at the front. The loop then sleeps 50 ms after a success or
 * 5 s after a failure.
 */
package vigo.sdk;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import vigo.sdk.logging.Logger;

/*
	Performs event posting at regular intervals of time.
*/
public class EventSender implements Runnable {
	private static long retryWindowMillis = 5 * 60 * 1000;
	private final ReentrantLock queueLock = new ReentrantLock();
	LinkedList<OutgoingRequest> pendingEvents = new LinkedList<>();
	private long retryDelayMillis = 50L;

	void enqueue(OutgoingRequest event) {
		queueLock.lock();
		pendingEvents.addLast(event);
		queueLock.unlock();
	}
	
	protected boolean sendEvent(OutgoingRequest evt) {
		boolean isOk = true;
		Payload result = SdkGlobals.httpTransport.second.send(evt.url.toString(), null);

		if(-1 == result.status) {
			long delta = (System.currentTimeMillis() - evt.enqueuedAt);
			// A failed request is requeued at the tail only within five minutes of enqueuedAt;
			// older ones are dropped. Because run then prepends the rest of the batch, the
			// requeued request ends up after those.
			if(retryWindowMillis > delta) {
				enqueue(evt);
			}

			isOk = false;
			retryDelayMillis = 5000L;
			Logger.log("VigoEventSender", "sendVigoEvent: error occured while send request");
		}
		else {
			retryDelayMillis = 50L;
			byte[] payload = result.body;
			int length = 0;

			if(payload != null)
				length = payload.length;
		}

		return isOk;
	}

	@Override
	public void run() {

		for(;;) {
			queueLock.lock();
			LinkedList<OutgoingRequest> batch = pendingEvents;
			pendingEvents = new LinkedList<>();
			queueLock.unlock();

			boolean isOk = true;

			while(isOk && !batch.isEmpty()) {
				OutgoingRequest evt = batch.getFirst();
				batch.removeFirst();
				isOk = sendEvent(evt);
			}

			queueLock.lock();
			pendingEvents.addAll(0, batch);
			queueLock.unlock();

			SystemClock.sleep(retryDelayMillis);
		}
	}	
}
