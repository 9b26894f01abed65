package com.obdemex.android.lovedbmeter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Samples the microphone on its own thread about ten times a second and sends each buffer's peak
 * in dB to the handler, as a Double in msg.obj, while the meter is active.
 */
final class MeterTimer implements Runnable {
	private static final int SAMPLE_RATE = 8000;

	private static volatile boolean active;

	private final Handler handler;
	private volatile boolean running;
	private Thread thread;

	MeterTimer(Handler handler) {
		this.handler = handler;
	}

	static void setActive(boolean value) {
		active = value;
	}

	/**
	 * Full scale is 120 dB and silence 0. For example, a peak of 3277 gives about 100.
	 */
	static double toDb(int peak) {
		if (peak == 0) {
			return 0;
		}
		return 20 * Math.log10(peak / 32767.0) + 120;
	}

	void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Returns once the thread has ended and released the recorder.
	 */
	void stop() {
		running = false;
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run() {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		short[] buffer = new short[size / 2];
		recorder.startRecording();
		while (running) {
			int read = recorder.read(buffer, 0, buffer.length);
			int peak = 0;
			for (int i = 0; i < read; i++) {
				peak = Math.max(peak, Math.abs(buffer[i]));
			}
			if (active) {
				handler.sendMessage(handler.obtainMessage(0, toDb(peak)));
			}
			Result.sleep(100);
		}
		recorder.stop();
		recorder.release();
	}
}
