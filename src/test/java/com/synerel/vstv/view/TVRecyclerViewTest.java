/*
 * Checks how TVRecyclerView and VerticalRecyclerView handle D-pad keys. fill() puts the list in an
 * 800×400 activity with a search-result adapter of named items, lays it out and focuses the first
 * child. press() sends one key-down straight to onKeyDown and runs the main looper so focus moves
 * and listeners fire. Its result shows whether the list kept the key. focused() maps the focused
 * child back to its adapter position.
 */
package com.synerel.vstv.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.data.response.SearchRecommandResponseItem;
import com.synerel.vstv.ui.main.adapter.SearchResultRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote moves focus through the focus-aware lists, which report the line changes. */
@RunWith(RobolectricTestRunner.class)
public class TVRecyclerViewTest {

    /**
     * The list is attached and given its adapter and items before the looper runs a layout pass;
     * only then does getChildAt(0) exist. With a count of 0 there is no child, and requestFocus
     * fails with a NullPointerException.
     */
    private static <T extends TVRecyclerView> T fill(T list, int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchRecommandResponseItem[] items = new SearchRecommandResponseItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = new SearchRecommandResponseItem();
            items[i].name = "item " + i;
        }
        SearchResultRecyclerViewAdapter adapter = new SearchResultRecyclerViewAdapter(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(800, 400));
        list.setAdapter(adapter);
        adapter.setItems(items);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).requestFocus();
        // A second idle lets the focus request and any listener it triggers finish.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static boolean press(TVRecyclerView list, int keyCode) {
        boolean handled = list.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private static int focused(TVRecyclerView list) {
        View child = list.getFocusedChild();
        // Gives -1 when no child has focus, so focus lost from the list shows up as a value
        // instead of an exception.
        return child == null ? -1 : list.getChildAdapterPosition(child);
    }

    @Test
    public void linearListMovesFocusByDpadAndReportsTheLine() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        TVRecyclerView list = new TVRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        final List<int[]> reports = new ArrayList<>();
        list.setLineChangeInterface((position, lastLine, line) -> reports.add(new int[] {position, lastLine, line}));
        fill(list, 4);
        assertEquals(0, focused(list));

        assertTrue(press(list, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, focused(list));
        int[] last = reports.get(reports.size() - 1);
        assertEquals(1, last[0]);
        assertEquals(3, last[1]);
        assertEquals(1, last[2]);

        // Focus does not leave the list at its start: the key is left to the screen.
        assertTrue(press(list, KeyEvent.KEYCODE_DPAD_UP));
        // The first up went from 1 to 0 and was kept; a second up at position 0 returns false.
        assertFalse(press(list, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, focused(list));
    }

    @Test
    public void verticalGridMovesLineByLineAndReportsTheLineChange() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        VerticalRecyclerView grid = new VerticalRecyclerView(context);
        // Two columns here: down from item 0 lands on item 2.
        grid.setSpanConfig(2, 0, 0);
        final List<int[]> lines = new ArrayList<>();
        grid.setLineMoveListener(new VerticalRecyclerView.LineMoveListener() {
            @Override
            public void onLineChanged(int curLine, int maxLine) {
                lines.add(new int[] {curLine, maxLine});
            }
        });
        fill(grid, 5);

        assertTrue(press(grid, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(2, focused(grid));
        int[] last = lines.get(lines.size() - 1);
        assertEquals(1, last[0]);
        assertEquals(2, last[1]);

        // The last line has one item: down from the second column lands on it.
        assertTrue(press(grid, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(press(grid, KeyEvent.KEYCODE_DPAD_DOWN));
        // Right moves from 2 to 3, and down from column 1 falls back to item 4 in column 0.
        assertEquals(4, focused(grid));
        // Down on the last line is not kept, leaving the key to the screen.
        assertFalse(press(grid, KeyEvent.KEYCODE_DPAD_DOWN));
    }
}
