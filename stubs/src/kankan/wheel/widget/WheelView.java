// Stand-in for kankan.wheel.widget.WheelView of the android-wheel library (Yuri Kanivets), which no registry serves.
// Written from its caller com.zaltefen.controller.utils.DatePickerView (inflated by full class name; setViewAdapter,
// setCurrentItem, getCurrentItem, addChangingListener): a vertical wheel that shows the adapter's item views with the
// current one in the middle, scrolls by drag and fling, and tells its changing listeners the old and new item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    /** Items shown at once; the current one is the middle one. */
    private static final int VISIBLE_ITEMS = 5;
    /** Items built on each side of the current one: one more than shown, so a half-scrolled wheel shows no gap. */
    private static final int SIDE_ITEMS = VISIBLE_ITEMS / 2 + 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** Pixels the items have moved up from the place where the current item sits in the middle. */
    private int scrollingOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private GestureDetector gestures;
    private Scroller scroller;
    private int lastFlingY;
    private final Paint centerPaint = new Paint();

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            scrollItems(y - lastFlingY);
            lastFlingY = y;
            if (more && !scroller.isFinished()) {
                postDelayed(this, 16);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        centerPaint.setColor(0x300000F0);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollItems((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                post(flingStep);
                return true;
            }
        });
    }

    /** Replaces the items and redraws; the current item stays, within the new item count. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        scrollingOffset = 0;
        currentItem = Math.max(0, Math.min(itemsCount() - 1, currentItem));
        rebuildItems();
        requestLayout();
    }

    /** Selects item index (kept within the items) and tells the changing listeners (old, new) if it changed. */
    public void setCurrentItem(int index) {
        // An index outside the items is clamped here, unlike android-wheel, which ignores it; this
        // stub also has no cyclic mode.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeItem(index);
        positionItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    private void changeItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** Builds the item views around the current item; a slot past either end holds an invisible item. */
    private void rebuildItems() {
        int count = itemsCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        for (int slot = 0; slot <= 2 * SIDE_ITEMS; slot++) {
            int index = currentItem - SIDE_ITEMS + slot;
            boolean real = index >= 0 && index < count;
            View old = slot < getChildCount() ? getChildAt(slot) : null;
            View item = viewAdapter.getItem(real ? index : currentItem, old, this);
            if (item != old) {
                if (old != null) {
                    removeViewAt(slot);
                }
                addView(item, slot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            item.setVisibility(real ? VISIBLE : INVISIBLE);
        }
    }

    /** Moves the items by delta pixels (positive: up, towards later items), changing the current item on the way. */
    void scrollItems(int delta) {
        int height = itemHeight();
        int count = itemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        int target = Math.max(0, Math.min(count - 1, currentItem + scrollingOffset / height));
        scrollingOffset -= (target - currentItem) * height;
        if (target == 0 && scrollingOffset < 0 || target == count - 1 && scrollingOffset > 0) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        changeItem(target);
        positionItems();
    }

    /** Ends a scroll on the item nearest the middle. */
    private void justify() {
        int height = itemHeight();
        int offset = scrollingOffset;
        scrollingOffset = 0;
        if (height > 0 && Math.abs(offset) > height / 2) {
            changeItem(currentItem + (offset > 0 ? 1 : -1));
        }
        positionItems();
    }

    private void positionItems() {
        if (getChildCount() <= SIDE_ITEMS) {
            return;
        }
        float shift = (getHeight() - itemHeight()) / 2f - getChildAt(SIDE_ITEMS).getTop() - scrollingOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(shift);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = itemHeight();
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = height * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(wanted, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        positionItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = itemHeight();
        canvas.drawRect(0, (getHeight() - height) / 2f, getWidth(), (getHeight() + height) / 2f, centerPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }
}
