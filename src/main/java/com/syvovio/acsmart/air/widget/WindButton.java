/*
 * A custom-drawn button that holds a level between MIN_NUM and MAX_NUM in mNum. A completed tap
 * inside the bounds advances the level with wrap-around and then calls performClick. SetNum clamps
 * a value set from code and only redraws. onDraw reads mNum and the pressed state to paint the
 * background, a segment bar and the label.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 风速按钮, 档位 1~6. 手指在按钮内抬起时先升一档(6 之后回到 1), 再执行点击监听;
 * performClick() 本身不改档位.
 */
public class WindButton extends View {

	public static final int MIN_NUM = 1;
	public static final int MAX_NUM = 6;

	private int mNum = MIN_NUM;
	private boolean mTouchInside;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public WindButton(Context context) {
		this(context, null);
	}

	public WindButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WindButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setFocusable(false);
	}

	/**
	 * Out-of-range input is clamped, not rejected: SetNum(0) gives 1 and SetNum(9) gives 6; no
	 * listener is called.
	 */
	public void SetNum(int num) {
		if (num < MIN_NUM) {
			num = MIN_NUM;
		} else if (num > MAX_NUM) {
			num = MAX_NUM;
		}
		if (mNum != num) {
			mNum = num;
			invalidate();
		}
	}

	public int GetNum() {
		return mNum;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !isClickable()) {
			return false;
		}
		boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
				&& event.getY() >= 0 && event.getY() <= getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchInside = true;
			setPressed(true);
			// Redraws so the pressed background color chosen in onDraw shows at once.
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Further moves while already outside are ignored, so there is no redraw on each move
			// event.
			if (!inside && mTouchInside) {
				mTouchInside = false;
				setPressed(false);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (mTouchInside && inside) {
				mTouchInside = false;
				// Wraps at the top: 5 becomes 6, and 6 becomes 1.
				mNum = mNum >= MAX_NUM ? MIN_NUM : mNum + 1;
				invalidate();
				// Called after the level change, so listeners read the new value through GetNum.
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchInside = false;
			setPressed(false);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 96x40 dp, e.g. 192x80 px at density 2.0, unless the parent spec forces
		// another size.
		setMeasuredDimension(resolveSize((int) (96 * density), widthMeasureSpec),
				resolveSize((int) (40 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		mRect.set(0, 0, w, h);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isPressed() ? 0xFF1565C0 : 0xFF1E88E5);
		canvas.drawRoundRect(mRect, h / 4f, h / 4f, mPaint);

		// 底部画 6 格档位条, 已到的档位为白色
		float inset = h / 4f;
		float gap = h * 0.06f;
		float barTop = h * 0.70f;
		float barBottom = h * 0.82f;
		// Six equal segments share the width left after an h/4 inset on each side and five gaps.
		// Example: w=192 and h=80 give inset 20, gap 4.8 and barW=(192-40-24)/6≈21.3.
		float barW = (w - 2 * inset - gap * (MAX_NUM - 1)) / MAX_NUM;
		for (int i = 0; i < MAX_NUM; i++) {
			// Segments with an index below mNum are filled, so level 3 lights the first three.
			mPaint.setColor(i < mNum ? 0xFFFFFFFF : 0x55FFFFFF);
			float left = inset + i * (barW + gap);
			canvas.drawRect(left, barTop, left + barW, barBottom, mPaint);
		}

		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(h * 0.34f);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The label is centered in the band above the bar, whose top is at 70% of the height.
		float baseline = barTop / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText("风速 " + mNum, w / 2f, baseline, mPaint);
	}
}
