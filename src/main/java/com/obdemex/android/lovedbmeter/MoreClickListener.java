package com.obdemex.android.lovedbmeter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * More apps on the quit screen: opens the store's list of the publisher's apps.
 */
final class MoreClickListener implements View.OnClickListener {
	private final Quit activity;

	MoreClickListener(Quit activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:obdemex")));
	}
}
