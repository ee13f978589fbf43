/*
 * Holds the field values of a 44-byte PCM WAV header, which WavHeader.buildHeader writes out in
 * order and WavFormatFactory fills with defaults. Every field starts at zero and each setter
 * stores its argument unchecked, so byteRate and blockAlign stay as set even when sampleRate,
 * numChannels or bitsPerSample change later.
 */
package vigo.audio.wav;

public class WavFormat {
	/**
	 * Written right after the RIFF tag; the factory leaves it at 0.
	 */
	private int riffSize;
	private int fmtSize;
	private int audioFormat;
	private int numChannels;
	private int sampleRate;
	private int byteRate;
	private int blockAlign;
	private int bitsPerSample;
	private int dataSize;

	public int getAudioFormat() {
		return audioFormat;
	}
	public int getBitsPerSample() {
		return bitsPerSample;
	}
	public int getBlockAlign() {
		return blockAlign;
	}
	public int getByteRate() {
		return byteRate;
	}

	public int getRiffSize() {
		return riffSize;
	}
	public int getNumChannels() {
		return numChannels;
	}
	public int getSampleRate() {
		return sampleRate;
	}
	public int getFmtSize() {
		return fmtSize;
	}
	public int getDataSize() {
		return dataSize;
	}

	public void setAudioFormat(int audioFormat) {
		this.audioFormat = audioFormat;
	}
	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}
	public void setBlockAlign(int blockAlign) {
		this.blockAlign = blockAlign;
	}
	public void setByteRate(int byteRate) {
		this.byteRate = byteRate;
	}
	public void setRiffSize(int riffSize) {
		this.riffSize = riffSize;
	}
	public void setNumChannels(int numChannels) {
		this.numChannels = numChannels;
	}
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	public void setFmtSize(int fmtSize) {
		this.fmtSize = fmtSize;
	}
	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}
}
