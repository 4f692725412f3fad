// Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter of the android-wheel library (Yuri Kanivets), which no
// registry serves. Written from com.zaltefen.controller.utils.DateWheelAdapter (an array of date labels).
package kankan.wheel.widget.adapters;

import android.content.Context;

/** Items are the array's elements, shown by toString(). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Null elements give null here; android-wheel throws instead.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
