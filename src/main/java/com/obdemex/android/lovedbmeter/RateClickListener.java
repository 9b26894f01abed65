package com.obdemex.android.lovedbmeter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate on the intro: remembers the press, then opens the store's page of this app.
 */
final class RateClickListener implements View.OnClickListener {
	private final HowToUse activity;

	RateClickListener(HowToUse activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		HowToUse.setRatePressed(activity);
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
