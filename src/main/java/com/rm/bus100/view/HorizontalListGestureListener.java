/*
 * Turns gesture callbacks on a HorizontalListView into list behaviour. Presses and flings go
 * straight to the list's own handlers, and drags add to its scrollOffset and trigger a relayout.
 * Taps and long presses are matched to a child view by screen position. A hit on child i is
 * reported as adapter position firstVisibleIndex + 1 + i, so firstVisibleIndex is the position
 * just before the first child on screen.
 */
package com.rm.bus100.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listMonitor) {
        listView = listMonitor;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds. Rect.contains counts the
     * left and top edges as inside but not the right and bottom ones, so a touch on the border
     * between two children hits only the right or lower one.
     */
    private boolean isTouchInsideView(MotionEvent motionEvent, View view) {
        Rect rect = new Rect();
        int[] arr = new int[2];
        view.getLocationOnScreen(arr);
        int xStart = arr[0];
        int xEnd = xStart + view.getWidth();
        int yStart = arr[1];
        int yEnd = yStart + view.getHeight();
        rect.set(xStart, yStart, xEnd, yEnd);
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        return rect.contains(x, y);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {

        return listView.onDownEvent(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return listView.onFlingEvent(motionEvent1, motionEvent2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Reports only the first child under the touch and returns right after it, whether or not
        // a long-click listener is set. Example: firstVisibleIndex 3 and a hit on child 2 give
        // position 6.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            if (!isTouchInsideView(motionEvent, child)) continue;
            if (listView.onItemLongClickListener != null) {
                listView.onItemLongClickListener.onItemLongClick(listView, child, listView.firstVisibleIndex + 1 + i, listView.adapter.getItemId(i + (listView.firstVisibleIndex + 1)));
            }
            return;
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // The offset changes under the list view's lock, and requestLayout then lets the list's
        // layout pass pick up the new value. distanceX is the drag since the last event, so
        // dragging left adds a positive amount.
        synchronized (listView) {
            listView.scrollOffset += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Calls the click listener before the selected listener, with the same child and position.
        // It returns true even when no child was hit, so the tap is consumed either way.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (!isTouchInsideView(motionEvent, child)) continue;

            if (listView.onItemClickListener != null) {
                listView.onItemClickListener.onItemClick(listView, child, listView.firstVisibleIndex + 1 + i, listView.adapter.getItemId(listView.firstVisibleIndex + 1 + i));
            }
            if (listView.onItemSelectedListener != null) {
                listView.onItemSelectedListener.onItemSelected(listView, child, listView.firstVisibleIndex + 1 + i, listView.adapter.getItemId(listView.firstVisibleIndex + 1 + i));
            }
            break;
        }
        return true;
    }
}
