/*
 * Wraps one content view and shifts it vertically by translation as the finger drags, revealing a
 * header or footer tip behind it. A drag starts only when the layout is idle, the movement is past
 * the touch slop and mostly vertical, and the content cannot scroll further that way. Releasing
 * past the trigger enters REFRESHING or LOADING and calls the handler; otherwise the content
 * springs back. The state returns to IDLE only through refreshComplete or loadMoreComplete.
 */
package com.zm.huoxiaoxiao.widget.qrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住一个内容视图（布局里的第一个子视图）。内容已在顶部时下拉，松手超过提示条高度就
 * onRefresh；开启加载更多且内容已到底部时上拉，松手超过提示条高度就 onLoadMore。
 * 刷新/加载中内容停在提示条下方（上方），直到 refreshComplete / loadMoreComplete。
 */
public class QRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View content;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int trigger;
    private RefreshHandler refreshHandler;
    private boolean loadMoreEnable;
    private int state = IDLE;
    private float downX, downY;
    private boolean dragging;
    private boolean pullDown;

    public QRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Trigger distance and tip height are both 50 dp, which is 100 px at density 2.0.
        trigger = (int) (50 * getResources().getDisplayMetrics().density);
        header = tip(context);
        footer = tip(context);
    }

    private TextView tip(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the tips are added, since they go in at index 0 and would otherwise become
        // child 0.
        content = getChildAt(0);
        // Index 0 puts the tips below the content in drawing order, so they show only where the
        // content has moved away.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
        addView(footer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
    }

    public void setRefreshHandler(RefreshHandler handler) {
        refreshHandler = handler;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void refreshComplete() {
        if (state == REFRESHING) {
            state = IDLE;
            setOffset(0);
        }
    }

    public void loadMoreComplete() {
        if (state == LOADING) {
            state = IDLE;
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN always passes through intercept, so the start point is recorded here and any
        // previous drag flag is cleared.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = startDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Moves arrive here directly when no child took the touch, so the drag check
                    // has to be repeated here.
                    dragging = startDrag(ev);
                }
                if (dragging) {
                    // The content moves half the finger distance from the down point: a 120 dp
                    // pull gives 60 dp, past the 50 dp trigger.
                    float d = (ev.getY() - downY) / 2;
                    setOffset(pullDown ? Math.max(0, d) : Math.min(0, d));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        // Always returns true, so the layout keeps receiving the rest of the gesture.
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // No drag starts while refreshing or loading, without content, within the slop, or when
        // the sideways movement is larger.
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return false;
        }
        pullDown = dy > 0;
        // -1 asks whether the content can still scroll toward its top; pulling up also needs
        // load-more to be enabled.
        return pullDown ? !canScroll(content, -1) : loadMoreEnable && !canScroll(content, 1);
    }

    private void release() {
        float offset = content.getTranslationY();
        if (pullDown && offset >= trigger) {
            state = REFRESHING;
            setOffset(trigger);
            // refreshHandler must be set before any release passes the trigger.
            refreshHandler.onRefresh(this);
        } else if (!pullDown && -offset >= trigger) {
            state = LOADING;
            setOffset(-trigger);
            refreshHandler.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float offset) {
        content.setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (offset > 0) {
            // The state is IDLE during a drag, so the text shows whether a release would trigger;
            // once busy, it shows the working text instead.
            header.setText(state == REFRESHING ? "正在刷新..." : offset >= trigger ? "释放立即刷新" : "下拉刷新");
        } else if (offset < 0) {
            footer.setText(state == LOADING ? "正在加载..." : -offset >= trigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    /** v 或其中任一可见的子视图还能朝 direction（-1 向上，1 向下）滚动 */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
