// Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter of the android-wheel library (Yuri Kanivets), which no
// registry serves: the type WheelView.setViewAdapter takes (called from com.zaltefen.controller.utils.DatePickerView).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** The items a WheelView shows. */
public interface WheelViewAdapter {
    /**
     * Unlike the library, there are no empty-item or observer methods.
     */
    int getItemsCount();

    /** The view of item index; convertView is an earlier item view that may be reused, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
