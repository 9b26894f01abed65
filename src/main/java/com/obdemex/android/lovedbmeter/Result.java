/*
 * Runs the result sequence for the reading passed as "maxValue", driving ResultView through its
 * stage number while ResultView calls back through the static instance. onCreate loads two sounds,
 * sets stage 1 and runs the start runnable. The static step methods then advance to stage 2
 * (score) and stage 3 (hint), and for readings 80 to 100 to stage 4 (timer), each chaining to the
 * next runnable. beginTimer starts a countdown against the limit ResultView sets, and
 * updateRemaining signals expiry to timerHandler. Back opens Quit only once canQuit is set.
 */
package com.obdemex.android.lovedbmeter;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class Result extends Activity {
	HashMap sounds;
	ResultView resultView;
	SoundPool soundPool;
	long createdAt = System.currentTimeMillis();
	long limit;
	int maxValue;
	Handler handler = new Handler();
	long startTime = 0;
	long remaining = 0;

	Handler timerHandler = new TimeUpHandler(this);

	private Runnable startRunnable = new StartRunnable(this);
	Runnable endRunnable = new EndRunnable(this);
	Runnable scoreRunnable = new ScoreRunnable(this);
	Runnable hintRunnable = new HintRunnable(this);

	boolean canQuit;

	/*
	 * Stops the countdown and allows leaving the screen
	 */
	static void stopCountdown(Result result) {
		result.handler.removeCallbacks(result.hintRunnable);
		result.canQuit = true;
	}

	/**
	 * For example, 3725000 ms splits into 5 s, 2 min and 1 h, giving "1:02:05". Hours show only
	 * when above zero, so 60000 ms gives "1:00".
	 */
	public static String formatTime(long ms_elapsed) {
		final int[] fields = splitTime(ms_elapsed);
		final StringBuilder sb = new StringBuilder();
		if (fields[2] > 0) {
			sb.append(fields[2]);
			sb.append(':');
			if (fields[1] <= 9) {
				sb.append("0");
			}
		}
		sb.append(fields[1]);
		sb.append(':');
		if (fields[0] <= 9) {
			sb.append("0");
		}
		sb.append(fields[0]);

		return sb.toString();
	}

	static void playLaugh(Result result) {
		// Key 1 holds the laugh sound ID loaded in onCreate; the checks make this a no-op when any
		// part is missing.
		if (result.soundPool != null && result.sounds != null && result.sounds.get(1) != null) {
			result.soundPool.play((Integer) result.sounds.get(1), 0.5f, 0.5f, 1, 0, 1.0f);
		}
	}

	private static Result instance;

	public static Result getInstance() {
		return instance;
	}

	/*
	 * Utility to put thread to sleep
	 */
	static void sleep(long delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static int[] splitTime(long ms_elapsed) {
		int[] fields;
		if (ms_elapsed < 0) {
			fields = splitTime(-1 * ms_elapsed);
			fields[0] *= -1;
			fields[1] *= -1;
			fields[2] *= -1;
		} else {
			fields = new int[3];
			long elapsed = ms_elapsed / 1000;

			fields[0] = (int) (elapsed % 60);
			int minutes = (int) (elapsed / 60);
			fields[1] = minutes % 60;
			fields[2] = minutes / 60;
		}

		return fields;
	}

	static void pause() {
		sleep(30);
	}

	/*
	 * Shows the measured value, then continues with the next step
	 */
	static void showScore(Result result) {
		result.resultView.setValue(result.maxValue);
		result.resultView.setStage(2);
		result.resultView.invalidate();
		result.endRunnable.run();
	}

	/**
	 * Only readings of 101 and above play sound 2, and only readings 80 to 100 go on to
	 * scoreRunnable.
	 */
	static void showHint(Result result) {
		if (result.maxValue >= 101 && result.soundPool != null && result.sounds != null
				&& result.sounds.get(2) != null) {
			result.soundPool.play((Integer) result.sounds.get(2), 0.5f, 0.5f, 1, 0, 1.0f);
		}
		result.resultView.setStage(3);
		result.resultView.invalidate();
		if (result.maxValue >= 80 && result.maxValue < 101) {
			result.scoreRunnable.run();
		}
	}

	static void showTimer(Result result) {
		if (result.maxValue >= 80 && result.maxValue < 101) {
			result.resultView.setStage(4);
			result.resultView.invalidate();
		}
	}

	/*
	 * Updates the remaining time and signals when it has run out
	 */
	static long updateRemaining(Result result) {
		// With limit 60000 and 45000 ms since beginTimer, 15000 remains. At 61000 ms the -1000 is
		// clamped to 0 and message 1 goes to timerHandler, and again on every later call.
		result.remaining = result.limit - (System.currentTimeMillis() - result.startTime);
		if (result.remaining <= 0) {
			result.remaining = 0;
			Message message = result.timerHandler.obtainMessage(1);
			result.timerHandler.sendMessage(message);
		}
		return result.remaining;
	}

	public final void enableQuit() {
		canQuit = true;
	}

	public final void setLimit(final long limit) {
		this.limit = limit;
	}

	final public void beginTimer() {
		// Reset time
		startTime = System.currentTimeMillis();
		hintRunnable.run();
	}

	final public void closeResult() {
		finish();
	}

	/**
	 * super is not called, so back does nothing until enableQuit or stopCountdown sets canQuit.
	 */
	public void onBackPressed() {
		if (canQuit) {
			Intent i = new Intent();
			i.setClass(this, Quit.class);
			startActivity(i);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap();
		sounds.put(1, soundPool.load(this, R.raw.laugh, 1));
		sounds.put(2, soundPool.load(this, R.raw.marry, 1));

		setContentView(R.layout.result);

		canQuit = false;

		// ResultView reaches this activity through getInstance while drawing stages 3 and 4, so
		// this must be set before those draws.
		instance = this;
		resultView = (ResultView) findViewById(R.id.resultView);

		Bundle bundle = this.getIntent().getExtras();
		maxValue = bundle.getInt("maxValue");

		resultView.setStage(1);

		startRunnable.run();
		Result.sleep(100);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message on handler, so no step runs
		// after destruction; the sound pool is released afterwards.
		handler.removeCallbacksAndMessages(null);
		soundPool.release();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onStart() {
		super.onStart();
	}

}
