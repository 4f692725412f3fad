package kankan;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class WheelScratchTest {
    @Test
    public void scratch() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView w = new WheelView(a);
        NumericWheelAdapter ad = new NumericWheelAdapter(a, 0, 59, "%02d");
        ad.setTextSize(30);
        w.setViewAdapter(ad);
        final List<String> events = new ArrayList<>();
        w.addChangingListener((wheel, o, n) -> events.add(o + ">" + n));
        FrameLayout root = new FrameLayout(a);
        root.addView(w, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
        a.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        w.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        w.layout(0, 0, 200, w.getMeasuredHeight());
        int ih = w.getChildAt(0).getMeasuredHeight();
        System.out.println("SCRATCH h=" + w.getHeight() + " ih=" + ih + " children=" + w.getChildCount());
        w.setCurrentItem(10);
        TextView mid = (TextView) w.getChildAt(3);
        System.out.println("SCRATCH mid=" + mid.getText() + " y=" + (mid.getTop() + mid.getTranslationY()) + " events=" + events);
        long t = SystemClock.uptimeMillis();
        float y = 300;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y - i * ih * 0.35f, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y - 10 * ih * 0.35f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SCRATCH after drag current=" + w.getCurrentItem() + " mid=" + ((TextView) w.getChildAt(3)).getText() + " events=" + events);
        // fling down
        t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        for (int i = 0; i < 200; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); }
        System.out.println("SCRATCH after fling current=" + w.getCurrentItem() + " events=" + events.size());
        w.setCurrentItem(0);
        System.out.println("SCRATCH at 0: slot0 vis=" + w.getChildAt(0).getVisibility() + " mid=" + ((TextView) w.getChildAt(3)).getText());
    }
}
