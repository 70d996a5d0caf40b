/*
 * Judges each touch gesture on the list: on down it records the row under the finger, unless
 * paused, and the raw x; on up it compares the sideways travel with half the list's width and, if
 * the callbacks allow it, reports that row to onDismiss. Nothing is animated or moved; the
 * listener only decides. mPaused is set only by the listener from makeScrollListener, so that
 * listener must be set on the same list for pausing to work. Every event returns false except an
 * up that dismisses, so the list still handles taps and scrolls.
 */
package com.wellevex.shwemannthu.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets a list row be swiped sideways: a row dragged past half the list's width is dismissed and
 * reported to the callbacks, which decide what dismissing means. Swipes pause while the list
 * scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    private boolean mPaused;
    private float mDownX;
    private int mDownPosition = ListView.INVALID_POSITION;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        mListView = listView;
        mCallbacks = callbacks;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paused only during a finger-driven scroll; a fling or the idle state unpauses.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A paused list or a touch on no row records INVALID_POSITION, which later blocks
                // any dismissal for this gesture.
                mDownPosition = mPaused ? ListView.INVALID_POSITION
                        : mListView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                mDownX = motionEvent.getRawX();
                // Returning false leaves the down to the list, so taps and scrolling still work.
                return false;
            case MotionEvent.ACTION_UP:
                int position = mDownPosition;
                // Cleared before the checks so a later up without a new down cannot reuse this
                // row.
                mDownPosition = ListView.INVALID_POSITION;
                // Direction does not matter; on a 480-pixel list the threshold is 240 by integer
                // division, so 241 pixels of travel dismisses and 240 does not.
                boolean swiped = Math.abs(motionEvent.getRawX() - mDownX) > mListView.getWidth() / 2;
                if (swiped && position != ListView.INVALID_POSITION && mCallbacks.canDismiss(position)) {
                    // Always a one-element array here.
                    mCallbacks.onDismiss(mListView, new int[] { position });
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture forgets its row, so its up, if any, dismisses nothing.
                mDownPosition = ListView.INVALID_POSITION;
                return false;
            default:
                return false;
        }
    }
}
