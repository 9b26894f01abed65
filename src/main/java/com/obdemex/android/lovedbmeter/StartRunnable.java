package com.obdemex.android.lovedbmeter;

/**
 * Stage 1: shows the next beat about every 150 ms until 3 s after the result was created, then
 * the score.
 */
final class StartRunnable implements Runnable {
	private final Result result;

	StartRunnable(Result result) {
		this.result = result;
	}

	public void run() {
		if (System.currentTimeMillis() < result.createdAt + 3000) {
			result.resultView.nextBeat();
			result.resultView.invalidate();
			result.handler.postDelayed(this, 150);
		} else {
			Result.showScore(result);
		}
	}
}
