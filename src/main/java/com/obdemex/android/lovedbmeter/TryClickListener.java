package com.obdemex.android.lovedbmeter;

import android.content.Intent;
import android.view.View;

/**
 * Try again on the quit screen: closes the result and this screen and opens the meter.
 */
final class TryClickListener implements View.OnClickListener {
	private final Quit activity;

	TryClickListener(Quit activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Result.getInstance().closeResult();
		activity.startActivity(new Intent(activity, LoveDbMeter.class));
		activity.finish();
	}
}
