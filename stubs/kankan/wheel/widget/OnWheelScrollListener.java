/*
 * A small stand-in for the kankan android-wheel OnWheelScrollListener (no registry serves it),
 * written from this project's callers: told when a WheelView's touch scrolling starts and ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
