// Stand-in for the RecyclerViewPager library (not served): a RecyclerView that settles on one
// page, knows its current position and tells its listeners when the page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    /** The page nearest the middle, or the last settled page while nothing is laid out. */
    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        return position == NO_POSITION ? currentPosition : position;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Also called after a layout that moved the pages, as scrollToPosition does.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    private void settle() {
        int position = getCurrentPosition();
        if (position != currentPosition) {
            int oldPosition = currentPosition;
            currentPosition = position;
            for (OnPageChangedListener listener : listeners) {
                listener.OnPageChanged(oldPosition, position);
            }
        }
    }
}
