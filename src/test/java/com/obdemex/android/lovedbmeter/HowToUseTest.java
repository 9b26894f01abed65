/*
 * Drives the intro screen as a user would: each test launches it from the launcher intent, presses
 * its buttons and checks what it starts. The used count and the Rate press are remembered across
 * launches within a test, and the Rate test builds on that.
 */
package com.obdemex.android.lovedbmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToUseTest {
	@Test
	public void launchZoomsTheHowToTextAndBackDoesNothing() {
		HowToUse intro = (HowToUse) Host.launch();
		// A non-null animation shows that the how-to text was given its zoom when the intro
		// opened.
		assertNotNull(intro.findViewById(R.id.manualTextView).getAnimation());
		assertTrue(intro.findViewById(R.id.startBtn).isShown());

		Host.pressBack(intro);
		assertFalse(intro.isFinishing());
	}

	@Test
	public void startCountsAUseClosesTheIntroAndOpensTheMeter() {
		HowToUse intro = (HowToUse) Host.launch();
		intro.findViewById(R.id.startBtn).performClick();

		// Each test starts with no uses, so one Start press gives a count of 1.
		assertEquals(1, intro.getUsedCounts());
		assertTrue(intro.isFinishing());
		assertEquals(LoveDbMeter.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void rateShowsFromTheThirdLaunchOpensTheStorePageAndThenHides() {
		// The first two launches each add a use through Start, and Rate stays hidden on both.
		for (int launch = 1; launch <= 2; launch++) {
			HowToUse intro = (HowToUse) Host.launch();
			assertEquals(View.GONE, intro.findViewById(R.id.rateBtn).getVisibility());
			intro.findViewById(R.id.startBtn).performClick();
		}
		HowToUse intro = (HowToUse) Host.launch();
		// On the third launch, after two uses, Rate shows.
		assertEquals(View.VISIBLE, intro.findViewById(R.id.rateBtn).getVisibility());

		intro.findViewById(R.id.rateBtn).performClick();
		Intent store = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obdemex.android.lovedbmeter", store.getDataString());

		// Once the press has been remembered, later launches hide Rate again.
		assertEquals(View.GONE, Host.launch().findViewById(R.id.rateBtn).getVisibility());
	}
}
