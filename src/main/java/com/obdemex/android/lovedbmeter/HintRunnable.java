package com.obdemex.android.lovedbmeter;

/**
 * Stage 5: shows the remaining time, again every second while time remains. Once it is up,
 * Result.updateRemaining has told TimeUpHandler.
 */
final class HintRunnable implements Runnable {
	private final Result result;

	HintRunnable(Result result) {
		this.result = result;
	}

	public void run() {
		long remaining = Result.updateRemaining(result);
		result.resultView.setLabel(Result.formatTime(remaining));
		result.resultView.setStage(5);
		result.resultView.invalidate();
		if (remaining > 0) {
			result.handler.postDelayed(this, 1000);
		}
	}
}
