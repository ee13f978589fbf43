/*
 * Fills a WavFormat for 16-bit mono PCM at the given rate and derives the rest; for 16000 Hz,
 * byteRate is 16000*1*16/8 = 32000 and blockAlign is 1*16/8 = 2, while both size fields stay 0.
 */
package vigo.audio.wav;

public class WavFormatFactory {

	public static WavFormat createFormat(int sampleRate) {

		WavFormat format = new WavFormat();

		// Prepare the wav format
		format.setRiffSize(0);
		format.setFmtSize(16);
		format.setAudioFormat(1);
		format.setNumChannels(1);
		format.setSampleRate(sampleRate);
		format.setBitsPerSample(16);
		format.setByteRate(format.getSampleRate() * format.getNumChannels()
				* format.getBitsPerSample() / 8);
		format.setBlockAlign(format.getNumChannels() * format.getBitsPerSample()
				/ 8);
		format.setDataSize(0);

		return format;
	}

}
