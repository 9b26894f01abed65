/*
 * Shows the how-to-use screen with a pulsing manual text, a start button and a rate button, and
 * keeps two counters in the default SharedPreferences. onCreate attaches listeners built with this
 * activity to both buttons, then reads "usedCounts" and "ratePressed" to decide whether rating is
 * offered. The static helpers take the activity as a parameter so those listeners can call them.
 * startMeter finishes this screen and opens LoveDbMeter. The static MeterTimer flag is cleared
 * here and set again by LoveDbMeter.onResume.
 */
package com.obdemex.android.lovedbmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

public class HowToUse extends Activity {
	private ImageButton startButton, rateButton;
	private Animation zoomAnimation;
	private TextView manualText;

	private View.OnClickListener startListener = new StartClickListener(this);
	private View.OnClickListener rateListener = new RateClickListener(this);

	/**
	 * Yields 0 until "usedCounts" has been written by setUsedCounts.
	 */
	final int getUsedCounts() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		return preferences.getInt("usedCounts", 0);
	}

	/*
	 * Closes this screen and opens the meter
	 */
	static void startMeter(HowToUse activity) {
		activity.finish();

		Intent i = new Intent();
		i.setClass(activity, LoveDbMeter.class);
		activity.startActivity(i);

		// Build.VERSION.SDK is a string, so it is parsed before the comparison with ECLAIR (API
		// level 5); older devices skip the transition animations.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			activity.overridePendingTransition(R.anim.true_fade_in, R.anim.hold);
			activity.overridePendingTransition(R.anim.hold, R.anim.true_fade_out);
		}
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	static boolean setUsedCounts(HowToUse activity, int counts) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		editor.putInt("usedCounts", counts);
		return editor.commit();
	}

	static boolean setRatePressed(HowToUse activity) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		editor.putInt("ratePressed", 1);
		return editor.commit();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_use);

		zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);

		manualText = (TextView) findViewById(R.id.manualTextView);
		manualText.startAnimation(zoomAnimation);

		startButton = (ImageButton) findViewById(R.id.startBtn);
		startButton.setOnClickListener(startListener);

		rateButton = (ImageButton) findViewById(R.id.rateBtn);
		rateButton.setOnClickListener(rateListener);

		int counts = getUsedCounts();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// For example, counts 2 with ratePressed 0 shows the button, while counts 1, or
		// ratePressed 1 from setRatePressed, hides it.
		if (counts > 1 && preferences.getInt("ratePressed", 0) == 0) {
			rateButton.setVisibility(View.VISIBLE);
		} else {
			rateButton.setVisibility(View.GONE);
		}

		MeterTimer.setActive(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down returns true without calling super, so the default back handling is
		// skipped and back cannot leave this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
