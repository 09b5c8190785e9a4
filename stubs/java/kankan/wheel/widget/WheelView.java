/*
 * Stand-in for android-wheel's WheelView (kankan.wheel, not served by any registry): a vertical
 * picker. It draws its adapter's item views around the current item, which sits in a highlighted
 * band in the middle; dragging moves one item per item height and snaps to the nearest item on
 * release; a tap on another row selects it. Non-cyclic wheels stop at the ends, cyclic ones wrap.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int BAND_COLOR = 0x3033B5E5;
	private static final int LINE_COLOR = 0xFF33B5E5;
	private static final int MIN_ITEM_HEIGHT_DP = 36;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic;

	private int itemHeight;
	// Pixels the items are moved down from their rest position during a drag.
	private int scrollingOffset;
	private float lastTouchY;
	private float downTouchY;
	private boolean dragging;
	private final int touchSlop;
	private final Paint bandPaint = new Paint();
	// Item views kept per row slot (top to bottom) for reuse.
	private View[] rowViews = new View[0];

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemHeight = 0;
		rowViews = new View[0];
		scrollingOffset = 0;
		currentItem = normalize(currentItem);
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCurrentItem(int index) {
		currentItem = normalize(index);
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** Wraps (cyclic) or clamps an item index into the adapter's range. */
	private int normalize(int index) {
		int count = itemsCount();
		if (count == 0) {
			return Math.max(0, index);
		}
		if (isCyclic) {
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	/** The item shown at index, or -1 past the ends of a non-cyclic wheel. */
	private int itemAt(int index) {
		int count = itemsCount();
		if (count == 0) {
			return -1;
		}
		if (isCyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int min = (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (itemsCount() > 0) {
			View v = viewAdapter.getItem(Math.min(currentItem, itemsCount() - 1), null, null);
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = Math.max(min, v.getMeasuredHeight());
				return itemHeight;
			}
		}
		return min;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int count = Math.min(itemsCount(), 100);
		for (int i = 0; i < count; i++) {
			View v = viewAdapter.getItem(i, null, null);
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				maxWidth = Math.max(maxWidth, v.getMeasuredWidth());
			}
		}
		int width = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int ih = getItemHeight();
		int center = (top + bottom) / 2;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		bandPaint.setStyle(Paint.Style.FILL);
		bandPaint.setColor(BAND_COLOR);
		canvas.drawRect(left, center - ih / 2, right, center + ih / 2, bandPaint);

		int half = visibleItems / 2 + 1;
		if (rowViews.length != 2 * half + 1) {
			rowViews = new View[2 * half + 1];
		}
		for (int row = -half; row <= half; row++) {
			int index = itemAt(currentItem + row);
			if (index < 0) {
				continue;
			}
			int slot = row + half;
			View v = viewAdapter.getItem(index, rowViews[slot], null);
			if (v == null) {
				continue;
			}
			rowViews[slot] = v;
			v.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
			v.layout(0, 0, right - left, ih);
			canvas.save();
			canvas.translate(left, center - ih / 2 + row * ih + scrollingOffset);
			v.draw(canvas);
			canvas.restore();
		}

		bandPaint.setColor(LINE_COLOR);
		bandPaint.setStrokeWidth(2);
		canvas.drawLine(left, center - ih / 2, right, center - ih / 2, bandPaint);
		canvas.drawLine(left, center + ih / 2, right, center + ih / 2, bandPaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			downTouchY = y;
			dragging = false;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downTouchY) > touchSlop) {
				dragging = true;
				lastTouchY = y;
			}
			if (dragging) {
				scrollBy((int) (y - lastTouchY));
				lastTouchY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				snap();
			} else {
				// A tap on a row above or below the band selects that row.
				int ih = getItemHeight();
				float center = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
				int rows = Math.round((y - center) / ih);
				if (rows != 0) {
					moveTo(currentItem + rows);
				}
				performClick();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				snap();
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Moves the items by dy pixels; each full item height changes the current item by one. */
	private void scrollBy(int dy) {
		int ih = getItemHeight();
		scrollingOffset += dy;
		int steps = scrollingOffset / ih;
		if (steps != 0) {
			scrollingOffset -= steps * ih;
			moveTo(currentItem - steps);
		}
		int count = itemsCount();
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Ends a drag on the nearest item. */
	private void snap() {
		int ih = getItemHeight();
		if (Math.abs(scrollingOffset) > ih / 2) {
			moveTo(currentItem - (scrollingOffset > 0 ? 1 : -1));
		}
		scrollingOffset = 0;
		invalidate();
	}

	private void moveTo(int index) {
		currentItem = normalize(index);
		invalidate();
	}
}
