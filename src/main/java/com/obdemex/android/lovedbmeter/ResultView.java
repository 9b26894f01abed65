/*
 * Draws the result screen as numbered stages set by Result. Stage 1 shows an analyzing title over
 * the current heartbeat frame, stage 2 the percentage with a heart picked by band, stage 3 a hint,
 * stage 4 a countdown length with a start button, and stage 5 a label set from outside. onDraw
 * chooses what to draw from stage and value alone. For stages 3 and 4 it also calls
 * Result.getInstance() to allow quitting or to set the countdown limit. The start button bounds
 * drawn in stage 4 are kept so onTouchEvent can start the timer when that area is pressed.
 */
package com.obdemex.android.lovedbmeter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ResultView extends View {
	private Drawable heart1Drawable, heart2Drawable, heart3Drawable,
			heart4Drawable, heart5Drawable;
	
	/**
	 * Holds seven heartbeat frames, cycled by nextBeat.
	 */
	private Drawable[] beatFrames;

	private int stage, value, beatIndex = 0;
	private String label;

	private Drawable currentBeat, startDrawable;
	private Rect startButtonBounds;

	private Paint smallPaint, mediumPaint, largePaint;

	private Context context;

	/**
	 * The baseline sits at half the height and the paint's CENTER alignment centers the text
	 * horizontally, so the text sits just above the middle.
	 */
	private void drawCenteredText(final String txt, Canvas canvas) {
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();
		
		canvas.drawText(txt, w / 2, h / 2, mediumPaint);
	}

	private void drawTopText(final String txt, Canvas canvas) {
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();
		
		// The baseline sits at 7/32 of the height, which is 70 px on a 320 px view.
		canvas.drawText(txt, w / 2, h * 7 / 32, smallPaint);
	}

	private void drawBigText(final String txt, Canvas canvas) {
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();
		
		canvas.drawText(txt, w / 2, h / 2, largePaint);
	}

	private void initResources() {
		Resources r = this.getResources();
		heart1Drawable = r.getDrawable(R.drawable.heart1);
		heart2Drawable = r.getDrawable(R.drawable.heart2);
		heart3Drawable = r.getDrawable(R.drawable.heart3);
		heart4Drawable = r.getDrawable(R.drawable.heart4);
		heart5Drawable = r.getDrawable(R.drawable.heart5);
		
		beatFrames = new Drawable[7];
		beatFrames[0] = r.getDrawable(R.drawable.beat0);
		beatFrames[1] = r.getDrawable(R.drawable.beat1);
		beatFrames[2] = r.getDrawable(R.drawable.beat2);
		beatFrames[3] = r.getDrawable(R.drawable.beat3);
		beatFrames[4] = r.getDrawable(R.drawable.beat4);
		beatFrames[5] = r.getDrawable(R.drawable.beat5);
		beatFrames[6] = r.getDrawable(R.drawable.beat6);

		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setTextAlign(Align.CENTER);
		smallPaint.setARGB(200, 255, 255, 255);
		smallPaint.setDither(true);
		// dpToPx rounds to the nearest pixel, so 28 dp at density 2 gives 56.5, cast to 56.
		smallPaint.setTextSize(this.dpToPx(28));
		
		mediumPaint = new Paint();
		mediumPaint.setAntiAlias(true);
		mediumPaint.setTextAlign(Align.CENTER);
		mediumPaint.setARGB(200, 255, 255, 255);
		mediumPaint.setDither(true);
		mediumPaint.setTextSize(this.dpToPx(30));
		
		largePaint = new Paint();
		largePaint.setAntiAlias(true);
		largePaint.setTextAlign(Align.CENTER);
		largePaint.setARGB(200, 255, 255, 255);
		largePaint.setDither(true);
		largePaint.setTextSize(this.dpToPx(100));
		
		startDrawable = r.getDrawable(R.drawable.start);
	}

	private int dpToPx(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Centers the drawable horizontally at 9/32 of the height, which is 90 px on a 320 px view. A
	 * drawable larger than the view is scaled to fit around the view's middle, which also pulls it
	 * toward the center.
	 */
	private void drawTopDrawable(Drawable drawable, Canvas canvas) {
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();

		final int cx = w / 2;
		final int cy = h / 2;

		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();

		boolean scaled = false;

		if (w < dw || h < dh) {
			scaled = true;
			float scale = Math.min((float) w / (float) dw, (float) h
					/ (float) dh);
			canvas.save();
			canvas.scale(scale, scale, cx, cy);
		}

		dw = drawable.getIntrinsicWidth();
		dh = drawable.getIntrinsicHeight();

		int top = h * 9 / 32;

		drawable.setBounds(cx - (dw / 2), top - (dh / 2), cx
				+ (dw / 2), top + (dh / 2));

		drawable.draw(canvas);

		if (scaled) {
			canvas.restore();
		}
	}

	/**
	 * Draws at 25/32 of the height. Returns the drawn bounds, scaled like the drawable, which
	 * onTouchEvent uses for hit testing.
	 */
	private Rect drawAndMeasure(Drawable drawable, Canvas canvas) {
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();

		final int cx = w / 2;
		final int cy = h / 2;

		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();

		boolean scaled = false;
		float scale = 1;

		if (w < dw || h < dh) {
			scaled = true;
			scale = Math.min((float) w / (float) dw, (float) h
					/ (float) dh);
			canvas.save();
			canvas.scale(scale, scale, cx, cy);
		}

		dw = drawable.getIntrinsicWidth();
		dh = drawable.getIntrinsicHeight();

		// Take a 240x400 view and a 300x100 drawable: scale is min(0.8, 4) = 0.8, cx 120, cy 200
		// and top 312. The returned rect is then 0, 249, 240, 329, the area actually covered on
		// screen.
		int top = h * 25 / 32;

		drawable.setBounds(cx - (dw / 2), top - (dh / 2), cx
				+ (dw / 2), top + (dh / 2));

		// The canvas scale moves each point p to c + (p - c) * scale around the centre c.
		Rect r = new Rect ((int) (cx - (dw / 2) * scale), (int) (cy + (top - (dh / 2) - cy) * scale),
				(int) (cx + (dw / 2) * scale), (int) (cy + (top + (dh / 2) - cy) * scale));
		
		drawable.draw(canvas);

		if (scaled) {
			canvas.restore();
		}
		
		return r;
	}

	/**
	 * Splits into seconds, minutes within the hour, then hours, the same as Result.splitTime;
	 * 90000 ms gives 30, 1, 0.
	 */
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

	/**
	 * The stage 4 limits of 60000 to 240000 ms format as "1:00" to "4:00".
	 */
	private static String formatTime(long ms_elapsed) {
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
	
	final public void nextBeat() {
		// Wraps by the frame count, so beatIndex 9 picks frame 2. currentBeat stays null until the
		// first call, and stage 1 drawing reads it.
		currentBeat =  beatFrames[beatIndex % beatFrames.length]; 
		beatIndex ++;		
	}
	
	/**
	 * These setters only store the value; callers such as Result.showScore invalidate to get a
	 * redraw.
	 */
	final public void setValue(int value) {
		this.value = value; 
	}
	
	final public void setLabel(String value) {
		this.label = value; 
	}
	
	final public void setStage(int value) {
		this.stage = value; 
	}	

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null) {
			// The stage blocks are separate ifs on a single stage value, so only one of them runs
			// per draw.
			if (stage == 1) {
				drawTopText(getResources().getString(R.string.txtAnalyzing), canvas);
				
				final int w = this.getRight() - this.getLeft();
				final int h = this.getBottom() - this.getTop();

				final int cx = w / 2;
				final int cy = h / 2;

				int dw = currentBeat.getIntrinsicWidth();
				int dh = currentBeat.getIntrinsicHeight();

				boolean scaled = false;

				if (w < dw || h < dh) {
					scaled = true;
					float scale = Math.min((float) w / (float) dw, (float) h
							/ (float) dh);
					canvas.save();
					canvas.scale(scale, scale, cx, cy);
				}

				dw = currentBeat.getIntrinsicWidth();
				dh = currentBeat.getIntrinsicHeight();

				// The beat frame is centered 3/32 of the height above the middle.
				int top = cy - (h * 3 / 32);

				currentBeat.setBounds(cx - (dw / 2), top - (dh / 2), cx
						+ (dw / 2), top + (dh / 2));

				currentBeat.draw(canvas);

				if (scaled) {
					canvas.restore();
				}
			}

			if (stage == 2) {
				drawTopText(getResources().getString(R.string.txtValue) + " " + String.valueOf(value) + "%", canvas);

				// The heart bands are 80–89, 90–95, 96–99, exactly 100, and 101 or more; below 80
				// no heart is drawn.
				if (value >= 80 && value < 90) {
					drawTopDrawable(heart1Drawable, canvas);
				} 

				if (value >= 90 && value < 96) {
					drawTopDrawable(heart2Drawable, canvas);
				}

				if (value >= 96 && value < 100) {
					drawTopDrawable(heart3Drawable, canvas);
				}

				if (value >= 100 && value < 101) {
					drawTopDrawable(heart4Drawable, canvas);
				}

				if (value >= 101) {
					drawTopDrawable(heart5Drawable, canvas);
				}

			}
			if (stage == 3) {
				// Readings outside 80–100 end here with quitting allowed. Readings 80–100 show a
				// minute count of 1 to 4, matching the stage 4 limits.
				if (value < 80) {
					drawCenteredText(getResources().getString(R.string.txtHint1), canvas);
					Result.getInstance().enableQuit();
				}

				if (value >= 80 && value < 90) {
					drawCenteredText(getResources().getString(R.string.txtHint2) + " 1 " + getResources().getString(R.string.mins), canvas);
				}

				if (value >= 90 && value < 96) {
					drawCenteredText(getResources().getString(R.string.txtHint2) + " 2 " + getResources().getString(R.string.mins), canvas);
				}

				if (value >= 96 && value < 100) {
					drawCenteredText(getResources().getString(R.string.txtHint2) + " 3 " + getResources().getString(R.string.mins), canvas);
				}

				if (value >= 100 && value < 101) {
					drawCenteredText(getResources().getString(R.string.txtHint2) + " 4 " + getResources().getString(R.string.mins), canvas);
				}

				if (value >= 101) {
					drawCenteredText(getResources().getString(R.string.txtHint3), canvas);
					Result.getInstance().enableQuit();
				}

			}
			if (stage == 4) {
				if (value >= 80 && value < 90) {
					// The limit is set on each stage 4 draw, so it is in place before the start
					// button bounds exist and can be pressed.
					Result.getInstance().setLimit(60000);
					drawBigText(formatTime(60000), canvas);
					startButtonBounds = drawAndMeasure(startDrawable, canvas);
				}

				if (value >= 90 && value < 96) {
					Result.getInstance().setLimit(120000);
					drawBigText(formatTime(120000), canvas);
					startButtonBounds = drawAndMeasure(startDrawable, canvas);
				}

				if (value >= 96 && value < 100) {
					Result.getInstance().setLimit(180000);
					drawBigText(formatTime(180000), canvas);
					startButtonBounds = drawAndMeasure(startDrawable, canvas);
				}

				if (value >= 100 && value < 101) {
					Result.getInstance().setLimit(240000);
					drawBigText(formatTime(240000), canvas);
					startButtonBounds = drawAndMeasure(startDrawable, canvas);
				}

			}
			// All four bands draw the same label, so stage 5 shows it for any reading from 80 to
			// 100; the label comes from setLabel.
			if (stage == 5) {
				if (value >= 80 && value < 90) {
					drawBigText(label, canvas);
				}

				if (value >= 90 && value < 96) {
					drawBigText(label, canvas);
				}

				if (value >= 96 && value < 100) {
					drawBigText(label, canvas);
				}

				if (value >= 100 && value < 101) {
					drawBigText(label, canvas);
				}

			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs the stage on every touch event.
		Log.d("ResultView",String.valueOf(stage));

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// If the user clicks on the start button
			if (stage == 4 && startButtonBounds.contains(x, y)) {
				Log.d("ResultView", "start click");
				Result.getInstance().beginTimer();
			}
			break;
		}

		// Returning true for every action keeps this view receiving the rest of each gesture.
		return true;
	}

	/**
	 * Every constructor loads resources the same way, so the view works whether it is inflated
	 * from XML or built in code.
	 */
	public ResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
		// Set after initResources, which uses getResources rather than this field.
		this.context = context;
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
		this.context = context;
	}

	public ResultView(Context context) {
		super(context);
		initResources();
		this.context = context;
	}


}
