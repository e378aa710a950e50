/*
 * Draws a ring whose bright arc starts at the top, runs clockwise and covers value/maxValue of a
 * dimmer full circle, with the value and unit as text in the middle. showValue stores the numbers
 * and either redraws at once or runs a ValueAnimator that moves mPhase from 0 to 1. onDraw scales
 * the arc by that phase on each frame.
 */
package com.gallelia.gallelia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Ring showing value/maxValue as an arc over a dim full circle, with value and unit in the centre.
 */
public class CircleDisplay extends View {

	private float mValue = 0f;
	private float mMaxValue = 100f;
	private float mPhase = 1f;
	private int mAnimDuration = 1000;
	/**
	 * Ring thickness as a percentage of the radius, not of the view width: 50 makes the ring half
	 * the radius thick.
	 */
	private float mValueWidthPercent = 50f;
	private int mDimAlpha = 80;
	private String mUnit = "";

	private Paint mArcPaint;
	private Paint mTextPaint;
	private RectF mCircleBox = new RectF();
	/**
	 * At most one decimal and no trailing zero: 55 prints as "55", 12.34 as "12.3".
	 */
	private DecimalFormat mFormat = new DecimalFormat("0.#");

	public CircleDisplay(Context context) {
		super(context);
		init();
	}

	public CircleDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(Color.parseColor("#467800"));

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.parseColor("#222222"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAnimDuration(int durationmillis) {
		mAnimDuration = durationmillis;
	}

	public void setValueWidthPercent(float percentFromTotalWidth) {
		mValueWidthPercent = percentFromTotalWidth;
		invalidate();
	}

	public void setDimAlpha(int alpha) {
		mDimAlpha = alpha;
		invalidate();
	}

	public void setUnit(String unit) {
		mUnit = unit;
		invalidate();
	}

	public float getValue() {
		return mValue;
	}

	public void showValue(float value, float maxValue, boolean animated) {
		mValue = value;
		mMaxValue = maxValue;
		// A zero or negative duration skips the animation. Only the arc grows; the text shows the
		// final value from the first frame, and getValue returns it at once.
		if (animated && mAnimDuration > 0) {
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(mAnimDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mPhase = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mPhase = 0f;
			animator.start();
		} else {
			mPhase = 1f;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		if (radius <= 0) {
			return;
		}
		// In a 200x100 view the radius is 50, the thickness 25 at the default 50%, and the ring
		// radius 37.5. The stroke is centred on that circle, so it spans 25 to 50 from the centre
		// and stays inside the view.
		float thickness = radius * mValueWidthPercent / 100f;
		float centerx = getWidth() / 2f;
		float centery = getHeight() / 2f;
		float ringradius = radius - thickness / 2f;
		mCircleBox.set(centerx - ringradius, centery - ringradius, centerx + ringradius, centery + ringradius);
		mArcPaint.setStrokeWidth(thickness);

		mArcPaint.setAlpha(mDimAlpha);
		canvas.drawCircle(centerx, centery, ringradius, mArcPaint);

		float sweep = 0f;
		// A zero maximum draws no arc instead of dividing by zero; a value above the maximum is
		// capped at one full turn.
		if (mMaxValue != 0f) {
			sweep = Math.min(mValue / mMaxValue, 1f) * 360f * mPhase;
		}
		mArcPaint.setAlpha(255);
		canvas.drawArc(mCircleBox, 270f, sweep, false, mArcPaint);

		mTextPaint.setTextSize(radius / 2.5f);
		// ascent is negative and descent positive, so shifting the baseline by minus half their
		// sum centres the text box on centery.
		float texty = centery - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText(mFormat.format(mValue) + mUnit, centerx, texty, mTextPaint);
	}
}
