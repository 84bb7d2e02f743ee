/*
 * A small stand-in for the kankan android-wheel WheelView (no registry serves it), written from
 * this project's callers: a view showing the items of a NumericWheelAdapter as a vertical wheel,
 * the current item in the middle between two lines. Dragging it up or down by touch moves the
 * current item one item per item height dragged (past the ends only when cyclic); the scrolling
 * listeners hear when such a drag starts and when it ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Unlike the library's WheelView, this stub takes only a NumericWheelAdapter and paints the item
 * texts itself instead of laying out views from the adapter. It always shows five items, with no
 * setVisibleItems, and has no changing or clicking listeners, so a change of the current item is
 * reported to nobody.
 */
public class WheelView extends View {

    /** Items shown: the current one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private final List<OnWheelScrollListener> scrollingListeners =
            new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int touchSlop;

    /** Touch state: the last y seen, the drag not yet turned into items, a drag under way. */
    private float lastY;
    private float scrollOffset;
    private boolean isScrollingPerformed;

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
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.GRAY);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are ignored on another. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private int itemHeight() {
        // At least 1 px: where text has no metrics (Robolectric), scroll() would never end.
        return Math.max(1, (int) (textPaint.getFontSpacing() * 1.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < itemsCount(); i++) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(viewAdapter.getItemText(i).toString()));
        }
        int width = (int) maxWidth + 2 * itemHeight() + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!isCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // the farther from the middle, the fainter
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
            textPaint.setAlpha((int) (255 * (1f - 0.8f * distance)));
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, y + baseline,
                    textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f,
                linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f,
                linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrollOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getY() - lastY;
                if (!isScrollingPerformed) {
                    if (Math.abs(delta) < touchSlop) {
                        break;
                    }
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                lastY = event.getY();
                scroll(delta);
                break;
            // The library lets a released drag fling and then snaps to the nearest item, telling
            // the scrolling listeners it has finished only after that motion. Here the offset
            // drops to zero at once and onScrollingFinished is called on release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /** Dragging down brings the earlier items to the middle, dragging up the later ones. */
    private void scroll(float delta) {
        int itemHeight = itemHeight();
        int count = itemsCount();
        scrollOffset += delta;
        while (scrollOffset > itemHeight / 2f) {
            if (!isCyclic && currentItem == 0) {
                scrollOffset = itemHeight / 2f;
                break;
            }
            currentItem = (currentItem - 1 + count) % count;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f) {
            if (!isCyclic && currentItem == count - 1) {
                scrollOffset = -itemHeight / 2f;
                break;
            }
            currentItem = (currentItem + 1) % count;
            scrollOffset += itemHeight;
        }
        invalidate();
    }
}
