/*
 * Stand-in for android-wheel's WheelViewAdapter (kankan.wheel, not served by any registry): the
 * items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	/** The view for item index; convertView is an earlier view of this adapter to reuse, or null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
