package com.obdemex.android.lovedbmeter;

import android.view.View;

/**
 * Start on the intro: counts one more use, then closes the intro and opens the meter.
 */
final class StartClickListener implements View.OnClickListener {
	private final HowToUse activity;

	StartClickListener(HowToUse activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		HowToUse.setUsedCounts(activity, activity.getUsedCounts() + 1);
		HowToUse.startMeter(activity);
	}
}
