// Stand-in for kankan.wheel.widget.OnWheelChangedListener of the android-wheel library (Yuri Kanivets), which no
// registry serves. Written from its one implementer, com.zaltefen.controller.utils.PickerChangeListener.
package kankan.wheel.widget;

/** Told by a WheelView each time its current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
