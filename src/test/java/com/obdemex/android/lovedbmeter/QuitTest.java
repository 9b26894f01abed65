/*
 * Reaches Quit the way a user does: a result of 70, waited on until its hint shows, then Back.
 * Each test presses one Quit button and checks which screens finish and what is started next.
 */
package com.obdemex.android.lovedbmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
	private Result result;
	private Quit quit;

	/** A result below 80 allows leaving once its hint shows; Back then opens Quit. */
	@Before
	public void openQuit() {
		result = ResultTest.open(70);
		// 3 s of beats plus 3 s of score bring up the hint, and a value below 80 has no time
		// limit.
		Host.idle(6000);
		Host.draw(result);
		Host.pressBack(result);
		quit = (Quit) Host.startNext();
	}

	@Test
	public void closeShowsTheResultAgain() {
		quit.findViewById(R.id.closeBtn).performClick();
		assertTrue(quit.isFinishing());
		// Close finishes only Quit, so the result shows again.
		assertFalse(result.isFinishing());
	}

	@Test
	public void quitClosesTheResultAndItself() {
		quit.findViewById(R.id.quitBtn).performClick();
		assertTrue(quit.isFinishing());
		// Quit reaches the result through Result.getInstance() and closes it as well as itself.
		assertTrue(result.isFinishing());
	}

	@Test
	public void tryAgainOpensTheMeterForANewMeasurement() {
		quit.findViewById(R.id.tryBtn).performClick();
		assertTrue(quit.isFinishing());
		assertTrue(result.isFinishing());
		assertEquals(LoveDbMeter.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void moreOpensThePublishersAppsInTheStore() {
		quit.findViewById(R.id.moreBtn).performClick();
		Intent store = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:obdemex", store.getDataString());
	}
}
