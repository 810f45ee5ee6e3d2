// Stand-in for SmartRefreshLayout: a FrameLayout around one content view. Pulling the content down
// while it is scrolled to its top moves it down over a spinning header; letting go past the header's
// height starts a refresh (the header stays and onRefresh is called) until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        header.setVisibility(INVISIBLE);
        int size = headerHeight / 2;
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = (headerHeight - size) / 2;
        addView(header, params);
    }

    /**
     * Returns nothing in this stub, unlike SmartRefreshLayout, whose setter returns the layout so
     * that calls can be chained.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows the refreshing state without calling onRefresh. */
    public void autoRefreshAnimationOnly() {
        refreshing = true;
        // The content jumps to the header height at once in this stub, while SmartRefreshLayout
        // animates the pull-down.
        moveContent(headerHeight);
    }

    /** Ends the refreshing state: the header hides and the content moves back up. */
    public void finishRefresh() {
        refreshing = false;
        // The content jumps back at once in this stub, while SmartRefreshLayout animates the
        // header closing.
        moveContent(0f);
    }

    /** The child other than the header, or null. */
    private View getContent() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveContent(float to) {
        offset = to;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(to);
        }
        header.setVisibility(to > 0f ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    return false;
                }
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(Math.max(0f, Math.min((ev.getY() - downY) * DRAG_RATE, headerHeight * 2f)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && offset >= headerHeight) {
                    dragging = false;
                    refreshing = true;
                    moveContent(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                    return true;
                }
                dragging = false;
                moveContent(0f);
                return true;
            default:
                dragging = false;
                if (!refreshing) {
                    moveContent(0f);
                }
                return true;
        }
    }
}
