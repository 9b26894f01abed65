package com.obdemex.android.lovedbmeter;

import android.view.View;

/**
 * Quit on the quit screen: closes the result and this screen, so nothing of the app stays open.
 */
final class QuitClickListener implements View.OnClickListener {
	private final Quit activity;

	QuitClickListener(Quit activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Result.getInstance().closeResult();
		activity.finish();
	}
}
