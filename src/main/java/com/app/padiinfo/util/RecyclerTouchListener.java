/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. For each event it
 * intercepts, it finds the child view under the finger, records that view and its adapter position
 * in the shared gesture listener, and then passes the event to a GestureDetector, which calls back
 * into that listener. The recorded item is state that both objects share, so it must be set before
 * the event reaches the detector.
 */
package com.app.padiinfo.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {


    /**
     * Interface for click listeners.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);

    }

    GestureDetector gestureDetector;
    private OnItemClickListener clickListener;
    ItemGestureListener gestureListener;

    /**
     * The constructor.
     *
     * @param context a context.
     * @param clickListener an item click listener.
     */
    public RecyclerTouchListener(Context context, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureListener = new ItemGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // noop
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // A touch over empty space finds no child and is not passed to the detector.
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        if (childView != null && clickListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) for a child whose adapter position
            // is not known, and the callbacks receive that value as it is.
            gestureListener.setItem(childView, rv.getChildAdapterPosition(childView));
            gestureDetector.onTouchEvent(e);
        }
        // Always returns false, so the RecyclerView keeps its normal handling, such as scrolling,
        // and this listener only observes events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // noop
    }

    /**
     * Gesture listener class with corresponding callbacks.
     */
    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        private View view;
        private int position;

        /**
         * Setter method.
         *
         * @param view a view object.
         * @param position the item position.
         */
        public void setItem(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            clickListener.onItemClick(view, position);
            // Returning true tells the detector that the tap was handled; it does not take the
            // event away from the RecyclerView.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // After a long press the detector does not also report a single tap up, so one touch
            // fires only one of the two callbacks.
            clickListener.onItemLongClick(view, position);
        }
    }
}
