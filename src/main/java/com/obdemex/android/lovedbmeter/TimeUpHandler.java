package com.obdemex.android.lovedbmeter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, sent when the countdown reaches 0: stops it, allows leaving and plays the laugh.
 */
final class TimeUpHandler extends Handler {
	private final Result result;

	TimeUpHandler(Result result) {
		super(Looper.getMainLooper());
		this.result = result;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Result.stopCountdown(result);
			Result.playLaugh(result);
		}
	}
}
