// Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter of the android-wheel library (Yuri Kanivets),
// which no registry serves. Written from com.zaltefen.controller.utils.DateWheelAdapter and NumberWheelAdapter: they
// call setTextSize with a pixel size, and override getItem and configureTextView, relying on getItem setting the
// item's text and then calling configureTextView for that same item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A wheel adapter whose items are one-line TextViews showing getItemText(index). */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private int textSize;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Text size in pixels; 0 keeps the TextView's own size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        configureTextView(view);
        return view;
    }

    /** Styles an item: dark centred text, one line, at the size set. Subclasses call this first. */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF101010);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // Size is in pixels here, and 0 keeps the TextView's own size; android-wheel applies it in
        // sp, default 24.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int pad = (int) (view.getTextSize() / 4);
        view.setPadding(pad, pad, pad, pad);
    }
}
