/*
 * Draws a dial, a needle rotated by the current value, a center cap and the value as text, all
 * centered a little above the middle of the view. setValue stores the reading and invalidates, and
 * onDraw uses it on the next pass. Each constructor loads the drawables and text paint once
 * through initResources. When the view is smaller than the dial, everything is scaled down
 * together around the dial center.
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
import android.view.View;

/**
 * A view that draws a meter with a needle. The needle points at the
 * value provided in setValue().
 */
public class LoveDbMeterView extends View {
	private Drawable dialDrawable;
	private Drawable needleDrawable;
	private Drawable centerDrawable;
	private Paint textPaint;

	private float value = 0;

	public LoveDbMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	public LoveDbMeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public LoveDbMeterView(Context context) {
		super(context);
		initResources();
	}

	private void initResources() {
		Resources r = this.getResources();

		dialDrawable = r.getDrawable(R.drawable.dial);
		needleDrawable = r.getDrawable(R.drawable.needle);
		centerDrawable = r.getDrawable(R.drawable.center);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// Converts 30 dp to pixels rounded to nearest; at density 1.5 this gives 45.5, cast to 45.
		textPaint.setTextSize((int) (30 * getResources().getDisplayMetrics().density + 0.5f));
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setARGB(200, 247, 197, 216);
		textPaint.setDither(true);
	}

	/**
	 * Sets the meter reading and redraws the view.
	 * 
	 * @param value
	 *            meter value in dB
	 */
	public final void setValue(double value) {
		this.value = (float) value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		/*
		 * Draw the background
		 */
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();

		final int cx = w / 2;
		// Places the center 3/32 of the height above the middle, so h 320 gives 160 - 30 = 130.
		final int cy = (h / 2) - h * 3 / 32;

		Drawable dialDrawable = this.dialDrawable;
		int dw = dialDrawable.getIntrinsicWidth();
		int dh = dialDrawable.getIntrinsicHeight();

		boolean scaled = false;

		// Scales uniformly to fit: a 240x320 view with a 300x300 dial gives min(0.8, 1.07) = 0.8.
		// The matching restore is at the very end, so the needle, center and text are scaled too.
		if (w < dw || h < dh) {
			scaled = true;
			float scale = Math.min((float) w / (float) dw, (float) h
					/ (float) dh);
			canvas.save();
			canvas.scale(scale, scale, cx, cy);
		}

		dialDrawable.setBounds(cx - (dw / 2), cy - (dh / 2), cx + (dw / 2), cy
				+ (dh / 2));
		dialDrawable.draw(canvas);

		final int dialHeight = dh;

		/*
		 * Draw the needle
		 */
		canvas.save();
		// Maps 0..180 onto 0..270 degrees clockwise, so value 90 turns the needle 135 degrees. The
		// restore below keeps this rotation off the center cap and the text.
		canvas.rotate(value / 180.0f * 270.0f, cx, cy);
		Drawable needleDrawable = this.needleDrawable;
		dw = needleDrawable.getIntrinsicWidth();
		dh = needleDrawable.getIntrinsicHeight();

		needleDrawable.setBounds(cx - (dw / 2), cy - (dh / 2), cx + (dw / 2),
				cy + (dh / 2));
		needleDrawable.draw(canvas);
		canvas.restore();

		/*
		 * Draw the center
		 */
		Drawable centerDrawable = this.centerDrawable;
		dw = centerDrawable.getIntrinsicWidth();
		dh = centerDrawable.getIntrinsicHeight();

		centerDrawable.setBounds(cx - (dw / 2), cy - (dh / 2), cx + (dw / 2),
				cy + (dh / 2));
		centerDrawable.draw(canvas);

		/*
		 * Draw the value
		 */
		Rect bound = new Rect();
		// The cast truncates, so 72.9 shows as "72 dB".
		String text = String.valueOf((int) value) + " dB";
		textPaint.getTextBounds(text, 0, text.length(), bound);

		int center_y = cy + dialHeight / 3 + bound.height() / 3;
		canvas.drawText(text, cx, center_y, textPaint);

		if (scaled) {
			canvas.restore();
		}
	}
}
