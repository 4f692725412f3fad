package kankan;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelScratchTest {
    static void p(String s) { System.err.println("SCRATCH " + s); System.err.flush(); }
    @Test(timeout = 60000)
    public void scratch() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView w = new WheelView(a);
        NumericWheelAdapter ad = new NumericWheelAdapter(a, 0, 59, "%02d");
        w.setViewAdapter(ad);
        FrameLayout root = new FrameLayout(a);
        root.addView(w, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
        a.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        w.setCurrentItem(30);
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 110, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 160, 0));
        String last = "";
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            String s = w.getCurrentItem() + "/" + w.getChildAt(3).getTranslationY();
            if (!s.equals(last)) p(i + ": " + s);
            last = s;
        }
    }
}
