/*
 * Opens the meter through the intro's Start and feeds its microphone a fixed sample through a
 * Robolectric audio source, so MeterTimer's thread reads a known peak on every loop. hear polls
 * the drawn window until the reading shows. Each test ends the recording thread with stopTimer,
 * either directly or through Next, before it returns.
 */
package com.obdemex.android.lovedbmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.view.View;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class LoveDbMeterTest {
	/** Every sample the microphone gives; its size is the peak. */
	private volatile short level;
	/**
	 * The recorder that the meter's thread created, kept so that a test can check it was released.
	 */
	private volatile AudioRecord recorder;

	@Before
	public void feedTheMicrophone() {
		// The provider runs when MeterTimer builds its AudioRecord. Every read fills the whole
		// requested range with level and reports all of it as read.
		ShadowAudioRecord.setSourceProvider(record -> {
			recorder = record;
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					Arrays.fill(data, offset, offset + size, level);
					return size;
				}
			};
		});
	}

	private static LoveDbMeter openMeter() {
		Host.launch().findViewById(R.id.startBtn).performClick();
		return (LoveDbMeter) Host.startNext();
	}

	/** Gives the microphone samples of the level and waits until the meter shows the reading. */
	private void hear(LoveDbMeter meter, int sample, int dB) throws InterruptedException {
		// Example: 1037 gives 20·log10(1037/32767)+120, which is about 90, and 32767 gives exactly
		// 120.
		level = (short) sample;
		// Tries 150 times at 20 ms apart, about 3 s. Each idle(0) delivers the readings that the
		// thread has posted to the main looper by then.
		for (int i = 0; i < 150; i++) {
			Thread.sleep(20);
			Host.idle(0);
			// Host.draw puts each drawn text on a line of its own, so the newlines make the match
			// exact and keep, for example, 120 from matching 20.
			if (Host.draw(meter).contains("\n" + dB + " dB\n")) {
				return;
			}
		}
		fail("the meter never showed " + dB + " dB");
	}

	@Test
	public void microphoneLevelMovesTheNeedleAndBackDoesNothing() throws Exception {
		LoveDbMeter meter = openMeter();
		hear(meter, 32767, 120);
		hear(meter, 1037, 90);
		hear(meter, 0, 0);

		Host.pressBack(meter);
		assertFalse(meter.isFinishing());
		meter.stopTimer();
	}

	@Test
	public void nextReleasesTheMicrophoneAndShowsTheHighestValue() throws Exception {
		LoveDbMeter meter = openMeter();
		hear(meter, 32767, 120);
		hear(meter, 1037, 90);

		meter.findViewById(R.id.nextBtn).performClick();
		// Next stops the timer, which joins the thread after it has released the recorder, and a
		// released AudioRecord reports STATE_UNINITIALIZED.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		assertTrue(meter.isFinishing());
		Intent result = Host.nextStarted();
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		// The highest reading, 120 from the first level, goes to the result truncated to an int.
		assertEquals(120, result.getIntExtra("maxValue", -1));
	}

	@Test
	public void noReadingArrivesWhileTheMeterIsInactive() throws Exception {
		LoveDbMeter meter = openMeter();
		hear(meter, 32767, 120);

		// The thread keeps reading but sends nothing while inactive, so the quieter level never
		// reaches the needle.
		MeterTimer.setActive(false);
		level = 1037;
		// 500 ms gives the thread about five 100 ms loops in which it could have sent a reading.
		Thread.sleep(500);
		Host.idle(0);
		assertTrue(Host.draw(meter).contains("\n120 dB\n"));
		meter.stopTimer();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMeterDrawsOnACanvasOfItsOwn() {
		LoveDbMeter meter = openMeter();
		View view = meter.findViewById(R.id.meterView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// A save count of 1 means the view's drawing restored every save it made on the canvas.
		assertEquals(1, canvas.getSaveCount());
		meter.stopTimer();
	}
}
