package com.obdemex.android.lovedbmeter;

/**
 * Stage 2: the score stays for 3 s, then the hint follows.
 */
final class EndRunnable implements Runnable {
	private final Result result;

	EndRunnable(Result result) {
		this.result = result;
	}

	public void run() {
		result.handler.postDelayed(() -> Result.showHint(result), 3000);
	}
}
