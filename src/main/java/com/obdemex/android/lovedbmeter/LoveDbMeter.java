/*
 * Runs the meter screen. onCreate builds a MeterTimer around a MeterHandler made with this
 * activity, starts it and wires the next button. onResume sets the static MeterTimer active flag
 * that HowToUse clears. showResult hands the maximum reading to Result under the "maxValue" key,
 * which Result.onCreate reads, then finishes this screen.
 */
package com.obdemex.android.lovedbmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class LoveDbMeter extends Activity {
	LoveDbMeterView meterView;
	int state;

	static int counter = 0;

	private MeterTimer meterTimer;
	private ImageButton nextButton;

	public Handler handler = new MeterHandler(this);

	private View.OnClickListener nextListener = new NextClickListener(this);

	public final void stopTimer() {
		meterTimer.stop();
	}

	/**
	 * Result is started before finish, so the next screen is already queued as this one closes;
	 * transitions run only on API 5 and up.
	 */
	public final void showResult(int maxValue) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();

		bundle.putInt("maxValue", maxValue);

		i.putExtras(bundle);
		i.setClass(this, Result.class);
		startActivity(i);

		finish();

		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.true_fade_in, R.anim.hold);
			overridePendingTransition(R.anim.hold, R.anim.true_fade_out);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_db_meter);

		meterView = (LoveDbMeterView) findViewById(R.id.meterView);

		meterTimer = new MeterTimer(handler);
		meterTimer.start();

		nextButton = (ImageButton) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(nextListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down is consumed without calling super, so back cannot leave the meter.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MeterTimer.setActive(true);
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
