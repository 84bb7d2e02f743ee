/*
 * A small stand-in for CommonsWare's cwac-touchlist TouchListView (no registry serves it), written
 * from this project's callers: a ListView whose rows are dragged by their grabber view. Dropping a
 * row on another row's place calls DropListener.drop(from, to); dragging it sideways off more than
 * half the list's width calls RemoveListener.remove(which). Positions are those of the adapter.
 */
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class TouchListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private int grabberId = -1;
    private DropListener dropListener;
    private RemoveListener removeListener;

    /** The row being dragged, or null; its adapter position and where the drag began. */
    private View dragView;
    private int dragFrom;
    private float downX, downY;

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The id of the view inside each row that starts a drag when touched. */
    public void setGrabberId(int grabberId) {
        this.grabberId = grabberId;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // In this stub the row itself is moved by translation, and the list does not
                // scroll during a drag. cwac-touchlist instead drags a floating image of the row
                // and scrolls the list when the drag nears its top or bottom.
                dragView.setTranslationY(ev.getY() - downY);
                if (removeListener != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                boolean removed = removeListener != null
                        && Math.abs(ev.getX() - downX) > getWidth() / 2f;
                int to = itemAt(ev.getY());
                stopDrag();
                if (removed) {
                    removeListener.remove(from);
                } else if (dropListener != null && to != from) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    /** Starts a drag when (x, y) falls on the grabber of an adapter row. */
    private boolean startDrag(float x, float y) {
        if (dropListener == null && removeListener == null) {
            return false;
        }
        int position = pointToPosition((int) x, (int) y);
        if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View grabber = row == null ? null : row.findViewById(grabberId);
        if (grabber == null) {
            return false;
        }
        // the grabber's bounds within the row
        int left = 0, top = 0;
        for (View v = grabber; v != row; v = (View) v.getParent()) {
            left += v.getLeft() - v.getScrollX();
            top += v.getTop() - v.getScrollY();
        }
        float rx = x - row.getLeft(), ry = y - row.getTop();
        if (rx < left || rx >= left + grabber.getWidth() || ry < top
                || ry >= top + grabber.getHeight()) {
            return false;
        }
        dragView = row;
        dragFrom = position - getHeaderViewsCount();
        downX = x;
        downY = y;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void stopDrag() {
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView = null;
    }

    /** The adapter position of the row under y: the last row whose top is above it. */
    private int itemAt(float y) {
        int position = getFirstVisiblePosition();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (y >= getChildAt(i).getTop()) {
                position += i;
                break;
            }
        }
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        return Math.max(first, Math.min(last, position)) - first;
    }
}
