// Stand-in for the Android Support Library's ViewPager: makes every page of its adapter once when
// the adapter is set (pages stay alive, as a real pager keeps its neighbours), shows the current
// one and hides the others, and moves to another page on setCurrentItem or a sideways swipe,
// telling its OnPageChangeListeners. There is no sliding animation: the new page appears at once.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is taken to be the last child view its instantiateItem call added. The pager never
 * registers on the adapter, so notifyDataSetChanged changes nothing here until setAdapter runs
 * again, where the library re-reads the pages.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    // A swipe this long (in dp), as in the real pager's fling rule, turns the page.
    private static final int MIN_DISTANCE_FOR_FLING = 25;

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int flingDistance;
    private PagerAdapter adapter;
    private View[] pages = new View[0];
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downX;
    private float downY;
    private boolean dragging;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        currentItem = 0;
        // The library makes only the current page and its neighbours and calls destroyItem on the
        // others; this stub never calls destroyItem, even when a new adapter replaces the old one.
        pages = new View[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            int before = getChildCount();
            adapter.instantiateItem(this, i);
            if (getChildCount() > before) {
                pages[i] = getChildAt(getChildCount() - 1);
            }
        }
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // The library animates here only once the pager has been laid out; this always takes the
        // smooth path, which only adds the SETTLING state.
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == currentItem) {
            return;
        }
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        currentItem = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            // Listeners get one onPageScrolled with offset 0 after onPageSelected, not the stream
            // of offsets that the library sends while a page moves.
            listener.onPageScrolled(item, 0f, 0);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    // An outer pager asks this before taking a swipe that this pager could follow.
    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? currentItem > 0 : currentItem < pages.length - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfSideways(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pages.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSideways(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    startDragIfSideways(event);
                }
                if (dragging) {
                    endDrag(event.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        right - left - getPaddingRight(), bottom - top - getPaddingBottom());
            }
        }
    }

    private void showCurrent() {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == currentItem ? VISIBLE : GONE);
            }
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    // A drag starts once the finger has moved sideways past the touch slop, unless a view under
    // it (such as a nested pager) can still scroll that way.
    private void startDragIfSideways(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && !canChildScroll(this, dx < 0 ? 1 : -1, event.getX(), event.getY())) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    // A swipe to the left shows the next page, to the right the previous one.
    private void endDrag(float dx) {
        dragging = false;
        int target = currentItem;
        // Only distance counts: with density 2, flingDistance is 50 px, so a drag of -60 px turns
        // to the next page however slow it is; the library also weighs speed and how far the page
        // was dragged.
        if (dx <= -flingDistance) {
            target = currentItem + 1;
        } else if (dx >= flingDistance) {
            target = currentItem - 1;
        }
        if (target >= 0 && target < pages.length) {
            setCurrentItem(target, true);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private static boolean canChildScroll(ViewGroup group, int direction, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float childX = x + group.getScrollX() - child.getLeft();
            float childY = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE
                    && childX >= 0 && childX < child.getWidth()
                    && childY >= 0 && childY < child.getHeight()
                    && (child.canScrollHorizontally(direction) || child instanceof ViewGroup
                            && canChildScroll((ViewGroup) child, direction, childX, childY))) {
                return true;
            }
        }
        return false;
    }
}
