/*
 * Holds one event queued in SessionState.pending; buildBatchPacket writes its fields in order,
 * with the type sent as its one-byte EventType2 code from 1 to 8.
 */
package vigo.sdk;

class EventRecord {
	
	EventType2 type;
	
	int firstValue;
	
	int secondValue;
	
	byte flag;
	
	int thirdValue;
	
	short count;
	
	enum EventType2 {
		START_AUDIO_CALL(1),
		START_VIDEO_CALL(2),
		START_VIDEO_UPLOAD(3),
		STOP_VIDEO_UPLOAD(4),
		START_VIDEO_DOWNLOAD(5),
		STOP_VIDEO_DOWNLOAD(6),
		HEARTBEAT(7),
		STOP(8);
		
		private final byte code;
		
		EventType2(int code) {
			this.code = (byte) code;
		}
		
		public byte getCode() {
			return code;
		}
	}
	
}
