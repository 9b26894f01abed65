package com.obdemex.android.lovedbmeter;

import android.view.View;

/**
 * Close on the quit screen: back to the result.
 */
final class CloseClickListener implements View.OnClickListener {
	private final Quit activity;

	CloseClickListener(Quit activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
