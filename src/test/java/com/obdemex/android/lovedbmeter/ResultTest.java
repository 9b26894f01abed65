/*
 * Opens the result with a given maxValue, as the meter's Next does, and steps the main looper
 * through its stages. The stages are 3 s of beats, 3 s of score, then the hint, and for 80 to 100
 * a time limit 3 s after the hint. After each stage, Back shows whether leaving is allowed yet.
 */
package com.obdemex.android.lovedbmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/** Opens the result as the meter's Next does. */
	static Result open(int maxValue) {
		return (Result) Host.start(new Intent(RuntimeEnvironment.getApplication(), Result.class)
				.putExtra("maxValue", maxValue));
	}

	/**
	 * When leaving is not allowed, Back starts nothing, so nextStarted gives null.
	 */
	private static void assertBackOpensQuit(Result result, boolean opens) {
		Host.pressBack(result);
		Intent next = Host.nextStarted();
		if (opens) {
			assertEquals(Quit.class.getName(), next.getComponent().getClassName());
		} else {
			assertNull(next);
		}
	}

	@Test
	public void eachBandPlaysOutItsScoreHeartAndHint() {
		// value, heart, hint, time limit
		String[][] bands = { { "70", null, "No task for you", null },
				{ "85", "heart1", "Kiss for 1 min.", "1:00" },
				{ "93", "heart2", "Kiss for 2 min.", "2:00" },
				{ "98", "heart3", "Kiss for 3 min.", "3:00" },
				{ "100", "heart4", "Kiss for 4 min.", "4:00" },
				{ "120", "heart5", "Get married!", null } };
		for (String[] band : bands) {
			int value = Integer.parseInt(band[0]);
			Result result = open(value);
			assertTrue(Host.draw(result).contains("\nAnalyzing…\n"));
			assertBackOpensQuit(result, false);

			// Beats go on until 3 s after the result was created; the next beat after that shows
			// the score.
			Host.idle(3000);
			String score = Host.draw(result);
			assertTrue(band[0], score.contains("\nLove " + value + "%\n"));
			// A heart drawable is drawn only in bands that have one, and it is that band's own
			// heart.
			assertEquals(band[0], band[1] != null, score.contains("drawable/heart"));
			assertTrue(band[0], band[1] == null || score.contains("drawable/" + band[1]));
			assertBackOpensQuit(result, false);

			// The score stays 3 s before the hint replaces it.
			Host.idle(3000);
			assertTrue(band[0], Host.draw(result).contains("\n" + band[2] + "\n"));
			// The marry sound plays only above 100, which here is the 120 band.
			assertEquals(band[0], value >= 101,
					shadowOf(result.soundPool).wasResourcePlayed(R.raw.marry));
			if (band[3] != null) {
				// A hint with a time limit stays 3 s before the limit and the start button show.
				Host.idle(3000);
				assertTrue(band[0], Host.draw(result).contains("\n" + band[3] + "\n"));
			}
			// Back opens Quit once the hint shows in bands without a time limit. With a time
			// limit, leaving waits for the countdown to reach 0.
			assertBackOpensQuit(result, band[3] == null);
		}
	}

	@Test
	public void startCountsDownAndAtZeroLaughsAndAllowsLeaving() {
		Result result = open(85);
		// 9000 ms covers beats, score and hint, 3 s each, so the time limit for 85 is showing.
		Host.idle(9000);
		Host.draw(result);

		View view = result.findViewById(R.id.resultView);
		long now = SystemClock.uptimeMillis();
		// The touch goes to the middle of the view, 25/32 of the way down, where the start button
		// is expected.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				view.getWidth() / 2f, view.getHeight() * 25 / 32f, 0));
		Host.idle(1000);
		// Each tick comes a second or a little more after the last, and the label truncates.
		assertTrue(Pattern.compile("\n0:5[89]\n").matcher(Host.draw(result)).find());
		assertBackOpensQuit(result, false);
		assertFalse(shadowOf(result.soundPool).wasResourcePlayed(R.raw.laugh));

		// 1 s plus 59.5 s passes the one-minute limit. The countdown then reaches 0:00,
		// TimeUpHandler stops it and plays the laugh, and Back opens Quit.
		Host.idle(59500);
		assertTrue(Host.draw(result).contains("\n0:00\n"));
		assertTrue(shadowOf(result.soundPool).wasResourcePlayed(R.raw.laugh));
		assertBackOpensQuit(result, true);
	}
}
