package com.obdemex.android.lovedbmeter;

import android.view.View;

/**
 * Next on the meter: stops the microphone, then shows the result with the highest reading.
 */
final class NextClickListener implements View.OnClickListener {
	private final LoveDbMeter activity;

	NextClickListener(LoveDbMeter activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.stopTimer();
		activity.showResult((int) ((MeterHandler) activity.handler).maxValue);
	}
}
