/*
 * Checks that an EmbedGridView measures to the full height of all its rows when it sits in a
 * vertical LinearLayout inside a ScrollView. The test builds a resumed activity and nests the grid
 * with a wrap-content height. A seven-cell adapter takes its heights from CELL_HEIGHTS. The main
 * looper then runs the layout pass, and the measured height, the layout-params height and the
 * child tops are compared against sums worked out by hand.
 */
package com.ixnevex.assembly.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 24: a grid inside a scrolling page (the palace-grid and album components) shows all its rows:
 * it is as tall as its rows, each row as tall as its tallest cell, with the gaps and padding, and
 * each row starts right under the one before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedGridViewTest {

    /**
     * With three columns the seven cells fall into rows {60, 40, 50}, {30, 10, 20} and {20}. Each
     * row takes its tallest cell, which gives rows of 60, 30 and 20.
     */
    static final int[] CELL_HEIGHTS = {60, 40, 50, 30, 10, 20, 20};

    @Test
    public void theGridIsAsTallAsAllItsRows() {
        // setup() drives the activity through create, start and resume, so the views set as
        // content later get a window and a real layout pass.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // ScrollView measures its child with an unspecified height, which is the case where the
        // grid has to size itself to every row.
        ScrollView page = new ScrollView(screen);
        LinearLayout column = new LinearLayout(screen);
        column.setOrientation(LinearLayout.VERTICAL);
        page.addView(column);
        EmbedGridView grid = new EmbedGridView(screen);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(10);
        // Top and bottom padding of 5 add 10 to the expected total; zero side padding leaves the
        // column widths alone.
        grid.setPadding(0, 5, 0, 5);
        // The assertions expect these params' height to end up as the same pixel total as the
        // measured height.
        column.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return CELL_HEIGHTS.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                // The fixed height makes each cell measure exactly CELL_HEIGHTS[position].
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CELL_HEIGHTS[position]));
                return cell;
            }
        });
        screen.setContentView(page);
        // Idling runs the pending measure and layout, so the assertions read settled sizes and
        // positions.
        shadowOf(Looper.getMainLooper()).idle();

        // rows of 60, 30 and 20, two gaps of 10, padding 5 above and below
        assertEquals(7, grid.getChildCount());
        // 5 + 60 + 10 + 30 + 10 + 20 + 5 = 140.
        assertEquals(5 + 60 + 10 + 30 + 10 + 20 + 5, grid.getMeasuredHeight());
        assertEquals(5 + 60 + 10 + 30 + 10 + 20 + 5, grid.getLayoutParams().height);
        // Child 1 is in the first row, so it starts just under the top padding. Child 3 opens the
        // second row at 75, and child 6 alone opens the third at 115 and ends at 135.
        assertEquals(5, grid.getChildAt(1).getTop());
        assertEquals(5 + 60 + 10, grid.getChildAt(3).getTop());
        assertEquals(5 + 60 + 10 + 30 + 10, grid.getChildAt(6).getTop());
        assertEquals(grid.getChildAt(6).getTop() + 20, grid.getChildAt(6).getBottom());
    }
}
