package com.obdemex.android.lovedbmeter;

/**
 * Stage 3 for 80 to 100: the hint stays for 3 s, then the time limit and start button follow.
 */
final class ScoreRunnable implements Runnable {
	private final Result result;

	ScoreRunnable(Result result) {
		this.result = result;
	}

	public void run() {
		result.handler.postDelayed(() -> Result.showTimer(result), 3000);
	}
}
