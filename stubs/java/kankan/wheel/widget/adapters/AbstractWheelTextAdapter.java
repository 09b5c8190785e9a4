/*
 * Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel, not served by any
 * registry): a wheel adapter whose items are one-line centred TextViews made from getItemText().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF101010;
	private static final int TEXT_SIZE_SP = 22;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text of item index. */
	protected abstract CharSequence getItemText(int index);

	/** Styles an item's TextView; called after its text is set. */
	protected void configureTextView(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		view.setLines(1);
		float density = context.getResources().getDisplayMetrics().density;
		view.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}
}
