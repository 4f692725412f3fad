// Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter of the android-wheel library (Yuri Kanivets), which
// no registry serves. Written from com.zaltefen.controller.utils.NumberWheelAdapter (min, max, format "%02d").
package kankan.wheel.widget.adapters;

import android.content.Context;

/** Items min..max, each shown as String.format(format, value). */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    /**
     * The library also has constructors without a format or range.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
