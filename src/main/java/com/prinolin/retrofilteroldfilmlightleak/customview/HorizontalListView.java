/*
 * Lays the adapter's item views out in one row and scrolls by moving the children themselves
 * rather than the canvas. The observer or setAdapter marks the data dirty, and fillIfNeeded
 * rebuilds the children on the next pass. onLayout measures each child to the row height and sums
 * their widths, then positionChildren places the children from the clamped offset. The gesture
 * detector drives scrolling and tap hit-testing, while the children still get touches through
 * normal dispatch.
 */
package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, scrolled sideways by dragging. A tap on an item goes to the
 * OnItemClickListener. Lists are short, so a view is made for every item (no recycling).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * Pixels of content scrolled past the left padding, kept between 0 and contentWidth minus the
     * visible width.
     */
    private int scrollOffset;
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // This only marks the data dirty; the rebuild happens in the next measure or layout
            // pass.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // items shift left; positionChildren clamps it.
                scrollOffset += (int) distanceX;
                positionChildren();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added one per item in adapter order, so child index i is also the
                // adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // With long press off, a slow tap released in place still reaches onSingleTapUp.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first so that its changes no longer mark this view dirty.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Rebuilds the children from the adapter when the data changed. */
    private void fillIfNeeded() {
        // The rebuild is skipped only when nothing is marked dirty and the child count still
        // matches the adapter count. A count mismatch alone also forces a rebuild.
        if (!dataChanged && (adapter == null || getChildCount() == adapter.getCount()))
            return;
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convert view is passed, so the adapter has no old view to reuse on any rebuild.
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null)
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // addViewInLayout adds the child without requesting another layout, which matters
            // because this runs inside measure and layout.
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillIfNeeded();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children are measured unconstrained here only to find the tallest one for a
                // wrap-content height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            height = resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        // With no width limit, the view falls back to its minimum width instead of the spec's
        // size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = getSuggestedMinimumWidth();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillIfNeeded();
        int childHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp != null && lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Children with a fixed width get that width exactly; the others measure
            // unconstrained. All of them get the row height.
            child.measure(widthSpec, heightSpec);
            // An item with no width of its own (e.g. an empty image) becomes a square cell.
            if (child.getMeasuredWidth() == 0)
                child.measure(MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), heightSpec);
            contentWidth += child.getMeasuredWidth();
        }
        positionChildren();
    }

    /** Places the children left to right from the (clamped) scroll offset. */
    private void positionChildren() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, 500 px of content in a 300 px window allows offsets from 0 to 200. With 200
        // px of content the upper bound is negative, so the offset stays 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - available));
        // Subtracting the offset shifts every child left. Children outside the window are still
        // laid out and simply fall outside the visible area.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
        invalidate();
    }

    /** Feeds every touch to the gesture detector, then lets the children see it too. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, then normal dispatch runs. The event counts as
        // handled if either of them used it.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every touch here keeps the gesture flowing to the detector when no child takes
        // the down event.
        return true;
    }
}
