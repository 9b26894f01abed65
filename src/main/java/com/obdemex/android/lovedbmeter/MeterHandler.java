package com.obdemex.android.lovedbmeter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the meter's needle for each reading from MeterTimer and keeps the highest one.
 */
final class MeterHandler extends Handler {
	private final LoveDbMeter activity;
	double maxValue;

	MeterHandler(LoveDbMeter activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		double value = (Double) msg.obj;
		activity.meterView.setValue(value);
		maxValue = Math.max(maxValue, value);
	}
}
