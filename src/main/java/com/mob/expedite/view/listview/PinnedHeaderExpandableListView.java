/*
 * Expandable list that draws the current group's header pinned over the top of the list and
 * handles taps on that header itself. On scroll and on layout, the first visible row is mapped to
 * a group and child, the HeaderAdapter is asked for a header state, and updateHeader places,
 * fades, shows or hides the header view to match. While the header is shown, taps in its rightmost
 * clickZone pixels call checkViewClick, and taps anywhere else in it toggle the group. The adapter
 * also keeps a per-group click status that the tap and group-click handlers keep in step with
 * expansion.
 */
package com.mob.expedite.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mob.expedite.R;

/**
 * Pinned Header ExpandableListView
 *
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    /**
     * Adapter interface.  The list adapter must implement this interface.
     */
    public interface HeaderAdapter {

        /**
         * Values returned by getHeaderState: GONE hides the pinned header, VISIBLE shows it fully
         * opaque at the top, and PUSHED_UP slides it up and fades it as the next group arrives.
         */
        public static final int PINNED_HEADER_GONE = 0;

        public static final int PINNED_HEADER_VISIBLE = 1;

        public static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Get current header state, this method will be invoked in
         * {@link PinnedHeaderExpandableListView#onScroll(AbsListView, int, int, int)}
         * and {@link PinnedHeaderExpandableListView#onLayout(boolean, int, int, int, int)}
         *
         * @param groupPosition
         * @param childPosition
         * @return The state of current header, as specified above.
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * Configure pinned header view. This allows for configuring of the
         * pinned header's element in response to scroll events.
         *
         * @param header
         * @param groupPosition
         * @param childPosition
         * @param alpha
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Get current group is clicked
         *
         * @param groupPosition
         * @return If the group is clicked return 1 else 0
         */
        int getGroupClickStatus(int groupPosition);

        /**
         * Set the group's status when clicked
         *
         * @param groupPosition
         * @param status
         */
        void setGroupClickStatus(int groupPosition, int status);

        /**
         * Called with the first visible group's position when the header is tapped inside the
         * right-hand clickZone.
         */
        void checkViewClick(int parent);
    }

    private View headerView;

    private boolean pinEnabled = true;

    /**
     * Set by updateHeader; while it is true, dispatchDraw draws the header and dispatchTouchEvent
     * handles touches in the header's area instead of the list.
     */
    private boolean headerShown;

    private int headerWidth;

    private int headerHeight;

    private HeaderAdapter adapter;

    /**
     * -1 never matches an adapter state, so the first layout that has an adapter always places the
     * header at the top.
     */
    private int lastHeaderState = -1;

    private float downX, downY;

    /**
     * Width in pixels of the right-edge strip of the header that counts as a check click; it is
     * read from a dimension resource in setHeaderView.
     */
    private int clickZone = 0;


    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        registerListeners();
    }

    /**
     * Set pinned header view.
     *
     * @param view
     */
    public void setHeaderView(View view) {
        headerView = view;
        clickZone = (int) getResources().getDimension(R.dimen.clean_check_right_length);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // disable vertical fading when pin header
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    private void registerListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void toggleFirstVisibleGroup() {
        // Maps the first visible flat row to its group, so a header tap acts on the group shown
        // under the pinned header.
        long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packedPosition);
        Log.e("listView", "  groupPosition  " + groupPosition + " packedPosition " + packedPosition);
        // The stored click status is first reset from the real expansion state, so the toggle
        // below works even if the adapter's status had gone out of step.
        if (this.isGroupExpanded(groupPosition)) {
            adapter.setGroupClickStatus(groupPosition, 1);
        } else adapter.setGroupClickStatus(groupPosition, 0);
        if (adapter.getGroupClickStatus(groupPosition) == 1) {
            this.collapseGroup(groupPosition);
            adapter.setGroupClickStatus(groupPosition, 0);
        } else {
            this.expandGroup(groupPosition);
            adapter.setGroupClickStatus(groupPosition, 1);
        }
        setSelectedGroup(groupPosition);
    }

    private void onHeaderClick() {
        long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packedPosition);
        Log.e("listView", " mAdapter.checkViewClick(groupPosition); ");
        adapter.checkViewClick(groupPosition);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (headerShown) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // A press outside the header goes on to the list; a press inside is consumed
                    // so the list does not react to it.
                    if (downX > headerWidth || downY > headerHeight) {
                        break;
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    float x = event.getX();
                    float y = event.getY();
                    float dX = Math.abs(x - downX);
                    float dY = Math.abs(y - downY);
                    // The release must land inside the header, and the finger must not have moved
                    // more than the header's own size; otherwise the event goes on to the list.
                    if (x > headerWidth || y > headerHeight || dX > headerWidth || dY > headerHeight) {
                        break;
                    }

                    // Both the press and the release must fall in the right-hand clickZone; with
                    // headerWidth 1080 and clickZone 150, for example, x must be at least 930 for
                    // both.
                    if (downX >= headerWidth - clickZone && x >= headerWidth - clickZone) {
                        if (headerView != null) {
                            onHeaderClick();
                        }
                        return true;
                    }
                    if (headerView != null) {
                        toggleFirstVisibleGroup();
                    }

                    return true;
                }
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also implement HeaderAdapter, or this cast throws ClassCastException.
        this.adapter = (HeaderAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.e("listView", "onGroupClick " + adapter.getGroupClickStatus(groupPosition));

        // Expansion follows the adapter's stored status rather than isGroupExpanded, and a status
        // other than 0 or 1 changes nothing. Returning true keeps the list's own expand or
        // collapse from also running.
        if (adapter.getGroupClickStatus(groupPosition) == 0) {
            adapter.setGroupClickStatus(groupPosition, 1);
            parent.expandGroup(groupPosition);
        } else if (adapter.getGroupClickStatus(groupPosition) == 1) {
            adapter.setGroupClickStatus(groupPosition, 0);
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long flatPos = getExpandableListPosition(firstVisibleItem);
        updateHeader(getPackedPositionGroup(flatPos), getPackedPositionChild(flatPos));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (headerView != null) {
                // The header is measured with the list's own measure specs; any exception in this
                // block is caught and ignored, which leaves the previous size in place.
                measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
                headerWidth = headerView.getMeasuredWidth();
                headerHeight = headerView.getMeasuredHeight();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            if (adapter != null) {
                long flatPos = getExpandableListPosition(getFirstVisiblePosition());
                int groupPosition = getPackedPositionGroup(flatPos);
                int childPosition = getPackedPositionChild(flatPos);
                int state = adapter.getHeaderState(groupPosition, childPosition);
                // The header goes back to the top only when the state changes, so repeated layouts
                // do not reset a pushed-up position; updateHeader then adjusts it.
                if (headerView != null && adapter != null && state != lastHeaderState) {
                    lastHeaderState = state;
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                updateHeader(groupPosition, childPosition);
            }
        } catch (Exception e) {
        }
    }

    public void updateHeader(int groupPosition, int childPosition) {
        // Nothing to do without a header, without an adapter or with no groups; the cast works
        // because setAdapter stores one object that is both types.
        if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0)
            return;

        int state = adapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HeaderAdapter.PINNED_HEADER_GONE: {
                headerShown = false;
                break;
            }
            case HeaderAdapter.PINNED_HEADER_VISIBLE: {
                adapter.configureHeader(headerView, groupPosition, childPosition, 0xFF);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerShown = true;
                break;
            }
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                // This local height comes from the laid-out header, while the layout call below
                // uses the field measured in onMeasure.
                int headerHeight = headerView.getHeight();
                int y;
                int alpha;
                // When the first row's bottom is above the header's bottom, the header slides up
                // by the overlap and fades in proportion: a height of 100 and a bottom of 40 give
                // y = -60 and alpha = 255 * 40 / 100 = 102.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 0xFF * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 0xFF;
                }
                adapter.configureHeader(headerView, groupPosition, childPosition, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, this.headerHeight + y);
                }
                // With pinEnabled true, a pushed-up header is hidden, so it is neither drawn nor
                // catching touches.
                if (pinEnabled) {
                    headerShown = false;
                } else {
                    headerShown = true;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerShown) {
            // Drawn after the list's children so that it sits on top of the first rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

}
