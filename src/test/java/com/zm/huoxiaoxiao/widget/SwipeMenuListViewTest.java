/*
 * Attaches a real SwipeMenuListView to a Robolectric activity and drives it with raw MotionEvents.
 * It builds three padded TextView rows and a one-item delete menu 80 px wide. A tap at the right
 * edge before any swipe must not fire the listener. A leftward drag on the middle row followed by
 * a tap in the same spot must report row 1 and menu item 0.
 */
package com.zm.huoxiaoxiao.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenu;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuCreator;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuItem;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void menuOfSwipedRowReportsThatRow() {
        // setup() takes the activity through create, start and resume, so setContentView below can
        // lay the list out.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity, null);
        // As in the shop cart: the adapter is set before the menu creator, and its rows are
        // inflated without a parent (no layout params).
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(activity);
                row.setText(getItem(position));
                // The vertical padding gives each row a real height, so the midpoint y of row 1
                // cannot fall on another row.
                row.setPadding(0, 40, 0, 40);
                return row;
            }
        });
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setBackground(android.R.color.holo_red_dark);
                // The menu is 80 px wide. Once it is open it spans from list width minus 80 to the
                // right edge, so taps at right - 40 land in its middle.
                delete.setWidth(80);
                delete.setTitle("删除");
                menu.addMenuItem(delete);
            }
        });
        // The anonymous listener can only capture effectively final locals, so results go into an
        // array. Here -1 means no click yet.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
            }
        });
        activity.setContentView(list);
        // Running the queued layout makes the children and the list width nonzero before any
        // coordinates are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The list is not scrolled, so child 1 is adapter position 1, "b".
        View row = list.getChildAt(1);
        int y = row.getTop() + row.getHeight() / 2;
        int right = list.getWidth();

        // The menu is hidden until the row is swiped.
        touch(list, MotionEvent.ACTION_DOWN, right - 40, y);
        touch(list, MotionEvent.ACTION_UP, right - 40, y);
        assertEquals(-1, clicked[0]);

        // Drags 180 px to the left in two moves, more than the menu's 80 px, then lifts. The tap
        // that follows relies on this leaving the menu open.
        touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 60, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 200, y);
        touch(list, MotionEvent.ACTION_UP, right - 200, y);
        touch(list, MotionEvent.ACTION_DOWN, right - 40, y);
        touch(list, MotionEvent.ACTION_UP, right - 40, y);

        assertEquals(1, clicked[0]);
        assertEquals(0, clicked[1]);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0. The coordinates are relative to
        // the list because the event is dispatched to it directly.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        // Runs anything the list posted, such as scroll animations or the click callback, before
        // the next event or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
