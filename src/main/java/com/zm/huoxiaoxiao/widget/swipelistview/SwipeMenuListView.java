/*
 * Turns each row into a horizontally scrollable MenuRow by wrapping the adapter, then drives those
 * rows from touch events. On ACTION_DOWN it records the start point and the touched row, and shuts
 * any other open row. A move that is mostly horizontal and past the touch slop starts a swipe,
 * cancels the list's own handling and scrolls the row within its menu width. On release the row
 * snaps open or shut. touchRow, openRow, startOffset and swiping are shared across these calls,
 * and openRow is the one row remembered as open.
 */
package com.zm.huoxiaoxiao.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 行可侧滑的ListView：把一行向左滑，行右侧露出SwipeMenuCreator建的菜单；
 * 点菜单项回调OnMenuItemClickListener.onMenuItemClick(行位置, 菜单, 菜单项下标)。
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position last bound to the row; index is the item's place in
     * menu.items.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The platform's minimum travel in pixels before a move counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's scrollX at ACTION_DOWN, so a drag on an already open row continues from
     * its open position.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * The row under the finger at ACTION_DOWN, or null over empty space.
     */
    private MenuRow touchRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. Over empty space this is -1 minus that offset,
            // so getChildAt returns null and touchRow stays null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // A touch anywhere except on the open row shuts that row at once, before any move.
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            startOffset = touchRow == null ? 0 : touchRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            drag(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // swiping may already be set by the intercept path; if not, a move arriving here
                // can still start a swipe.
                if (swiping || startSwipe(ev)) {
                    drag(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // 滑过菜单一半就打开，否则收回
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    // For example, with a 300 px menu, releasing at scrollX 160 opens the row to
                    // 300, while releasing at 150 shuts it, since opening needs strictly more than
                    // half.
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a swipe only on a row with a non-empty menu, with horizontal travel beyond the slop
     * that exceeds the vertical travel, and not rightward on a closed row. With a slop of 8, dx
     * -20 and dy 5 starts a swipe; dx +20 with startOffset 0 does not.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (touchRow == null || touchRow.menuWidth() == 0 || Math.abs(dx) <= touchSlop
                || Math.abs(dx) <= Math.abs(ev.getY() - downY) || (dx > 0 && startOffset == 0)) {
            return false;
        }
        swiping = true;
        // Keeps ancestor views from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        // 列表自己的点击/滚动到此作废
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void drag(MotionEvent ev) {
        // Moving left raises the offset: starting at 0, down at x=500 and now at 420 gives 80. The
        // clamp to 0..menuWidth stops the row from scrolling right of its content or past the
        // menu's end.
        int offset = (int) (startOffset + downX - ev.getX());
        touchRow.scrollTo(Math.max(0, Math.min(offset, touchRow.menuWidth())), 0);
    }

    /** 把原adapter的每一行包进MenuRow */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            // Forwards the wrapped adapter's change notices so the list refreshes when its data
            // changes.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through, so the list only recycles a row built for the same inner
            // type.
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view comes from this adapter, so it is a MenuRow; its child 0 is the old
            // content, offered back to the inner adapter for reuse.
            MenuRow row = (MenuRow) convertView;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            // If the inner adapter returned a different view instead of reusing the old one, a new
            // MenuRow wraps it, because the old row still holds the old content.
            if (row == null || row.getChildAt(0) != content) {
                row = new MenuRow(parent.getContext(), content);
            }
            row.bind(position);
            return row;
        }
    }

    /** 一行：内容占满宽度，菜单排在内容右边，行向左滚动时露出来 */
    private class MenuRow extends ViewGroup {
        private final LinearLayout menuView;
        /**
         * The menu this row's buttons were built from; click callbacks pass it on.
         */
        private SwipeMenu menu;
        /**
         * The creator the menu was built with, compared on each bind to detect a replaced creator.
         */
        private SwipeMenuCreator builtWith;
        private int position;

        MenuRow(Context context, View content) {
            super(context);
            menuView = new LinearLayout(context);
            // Content is added first, so it is child 0, which getView, onMeasure and onLayout all
            // rely on.
            addView(content);
            addView(menuView);
        }

        void bind(int position) {
            this.position = position;
            // A recycled row may have been left open, so binding always shows it shut.
            scrollTo(0, 0);
            // The menu is rebuilt only when the row has none yet or the list's creator was
            // replaced. Otherwise the old buttons stay, and their clicks read the position field
            // updated just above.
            if (menu != null && builtWith == menuCreator) {
                return;
            }
            builtWith = menuCreator;
            menu = new SwipeMenu();
            // Without a creator the menu stays empty, so menuWidth is 0 and startSwipe refuses to
            // swipe.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                View item = menu.items.get(i).createView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click shuts the row and clears openRow before the callback runs.
                        scrollTo(0, 0);
                        openRow = null;
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(item);
            }
        }

        int menuWidth() {
            // This is 0 until the row has been measured, so no swipe can start before the first
            // layout pass.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 内容总是占满行宽（行的内容常常没有LayoutParams）
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            // Unspecified width lets the menu take the sum of its buttons' widths; its height is
            // forced to the content's.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            // The row is only as large as its content, so the menu lies outside its bounds and
            // shows only when the row scrolls.
            setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View content = getChildAt(0);
            int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
            content.layout(0, 0, w, h);
            // The menu starts where the content ends. With w=1080 and a 300 px menu it spans 1080
            // to 1380, and scrollX 300 brings it fully into view.
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
        }
    }
}
