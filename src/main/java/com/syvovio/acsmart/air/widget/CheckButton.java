/*
 * A custom-drawn two-state view that keeps its own checked flag in mChecked. onTouchEvent follows
 * a gesture and toggles the flag only on a release inside the bounds. setCheckedStatus changes the
 * flag from code. onMeasure and onDraw both branch on whether a text attribute was read in the
 * constructor: with text they draw a labelled pill, without it a sliding knob.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮. 手指在按钮内抬起时先切换状态, 再执行点击监听, 监听中读到的就是新状态;
 * performClick() 本身不切换状态. 布局里写了 android:text 时画成带字的选择块(如模式按钮),
 * 否则画成"开/关"滑块.
 */
public class CheckButton extends View {

	private static final int COLOR_ON = 0xFF43A047;
	private static final int COLOR_OFF = 0xFFBDBDBD;
	private static final int COLOR_TEXT_ON = 0xFFFFFFFF;
	private static final int COLOR_TEXT_OFF = 0xFF424242;

	private boolean mChecked;
	/**
	 * Set on ACTION_DOWN and cleared once the finger leaves the bounds or the gesture ends, so a
	 * press that wanders out and back in never toggles.
	 */
	private boolean mTouchInside;
	private CharSequence mText;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public CheckButton(Context context) {
		this(context, null);
	}

	public CheckButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// Reads only android:text; mText stays null when the attribute is absent or the view
			// is built in code, and that selects the knob style.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			mText = a.getText(0);
			a.recycle();
		}
		setClickable(true);
		setFocusable(false);
	}

	public boolean getCheckedStatus() {
		return mChecked;
	}

	public void setCheckedStatus(boolean checked) {
		// Redraws only on a real change and never calls performClick, so updates from code do not
		// reach click listeners.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed for the parent.
		if (!isEnabled() || !isClickable()) {
			return false;
		}
		// Edges count as inside: a release at exactly x == getWidth() still toggles.
		boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
				&& event.getY() >= 0 && event.getY() <= getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchInside = true;
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!inside) {
				mTouchInside = false;
				setPressed(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (mTouchInside && inside) {
				mTouchInside = false;
				// 先切换, 再通知监听
				mChecked = !mChecked;
				invalidate();
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchInside = false;
			setPressed(false);
			break;
		default:
			break;
		}
		// Consumes every action, including those in the default branch, so the view keeps
		// receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Example: at density 2.0 a labelled button asks for 128x64 px and a knob switch for
		// 112x64 px; resolveSize lets an exact or smaller parent spec override this.
		int w = (int) ((mText != null ? 64 : 56) * density);
		int h = (int) (32 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// Skips drawing before the first layout, while the size is still zero.
		if (w <= 0 || h <= 0) {
			return;
		}
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		if (!isEnabled()) {
			// Alpha 128 dims the disabled fill only; each later setColor call resets alpha to that
			// color's own value.
			mPaint.setAlpha(128);
		}
		canvas.drawRoundRect(mRect, r, r, mPaint);

		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(h * 0.45f);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Centers text vertically: ascent is negative, so subtracting half of ascent+descent puts
		// the baseline below the middle by half the glyph height.
		float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
		if (mText != null) {
			mPaint.setColor(mChecked ? COLOR_TEXT_ON : COLOR_TEXT_OFF);
			canvas.drawText(mText.toString(), w / 2f, baseline, mPaint);
		} else {
			// 滑块: 开时在右, 关时在左, 另一侧写"开"/"关"
			float knobR = r - h * 0.1f;
			// The knob center sits one radius in from the chosen end, so it lines up with that
			// rounded edge; knobR leaves a margin of 10% of the height.
			float knobX = mChecked ? w - r : r;
			mPaint.setColor(0xFFFFFFFF);
			canvas.drawCircle(knobX, h / 2f, knobR, mPaint);
			mPaint.setColor(mChecked ? COLOR_TEXT_ON : COLOR_TEXT_OFF);
			// The label is centered in the width not covered by the knob's 2r end. Example: w=112
			// and h=64 give r=32, so the text sits at x=24 when on and at x=88 when off.
			float textX = mChecked ? (w - 2 * r) / 2f : 2 * r + (w - 2 * r) / 2f;
			canvas.drawText(mChecked ? "开" : "关", textX, baseline, mPaint);
		}
	}
}
