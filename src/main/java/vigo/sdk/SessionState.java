/*
 * Turns session data into tagged packets: tag 8 carries the session start fields, and tag 9 drains
 * the queued events. Each packet comes from the BinaryWriter pool with its length and trailer
 * already set.
 */
package vigo.sdk;

import java.util.concurrent.LinkedBlockingQueue;

import vigo.sdk.logging.Logger;

class SessionState {
	
	private String sessionId;
	
	private long timestamp;
	
	private short timezone;
	
	private String callee;
	
	fo.NatType natType;
	
	private int sentCount;
	
	LinkedBlockingQueue<EventRecord> pending;
	
	BinaryWriter buildStartPacket() {
		BinaryWriter writer = BinaryWriter.obtain();
		writer.startTag((short) 8);
		Logger.log("sessionId", this.sessionId);
		Logger.log("timestamp", String.valueOf(this.timestamp));
		Logger.log("timezone", String.valueOf(this.timezone));
		Logger.log("callee", this.callee);
		// natType is logged but not written into the packet.
		Logger.log("natType", String.valueOf(this.natType));
		writer.putString(this.sessionId)
				.putLong(this.timestamp)
				.putShort(this.timezone)
				.putString(this.callee);
		writer.fixLength().endTag();
		return writer;
	}
	
	BinaryWriter buildBatchPacket() {
		BinaryWriter writer = BinaryWriter.obtain();
		writer.startTag((short) 9);
		while (this.pending.size() > 0) {
			this.sentCount++;
			// Each record takes 16 bytes (1+4+4+1+4+2); sentCount keeps counting drained records,
			// so pendingCount returns the queued ones plus every record ever drained.
			EventRecord item = this.pending.poll();
			writer.putByte(item.type.getCode())
					.putInt(item.firstValue)
					.putInt(item.secondValue)
					.putByte(item.flag)
					.putInt(item.thirdValue)
					.putShort(item.count);
		}
		writer.fixLength().endTag();
		return writer;
	}
	
	int pendingCount() {
		return this.pending.size() + this.sentCount;
	}
	
}
