/*
 * Adds two RadioButtonX tabs to a horizontal RadioGroup and checks that checking one switches the
 * text colour, compound mark and background of both, because the group unchecks the other. Each
 * tab gets solid colour drawables so a look can be compared by colour. updateEffDrawable must be
 * called after a tab's fields are set for the mark to be placed.
 */
package com.ixnevex.assembly.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 22: the catalog tabs of a navigation bar, built as TableCatalogItemsFragmentBase builds
 * them: each tab shows the checked or unchecked text colour, mark below the text and background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioButtonXTest {

    /**
     * RED is the checked colour for both text and mark; GREY is the unchecked text colour.
     */
    static final int RED = 0xffd32f2f;
    static final int GREY = 0xff666666;

    RadioGroup bar;
    RadioButtonX headlines;
    RadioButtonX essence;

    @Before
    public void setUp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new RadioGroup(screen);
        bar.setOrientation(RadioGroup.HORIZONTAL);
        screen.setContentView(bar);
        headlines = tab(screen, "头条");
        essence = tab(screen, "精华");
    }

    /**
     * Every look field is set before updateEffDrawable, which reads them to build the tab's
     * drawables; the unchecked mark has colour 0, so only the checked tab shows one.
     */
    RadioButtonX tab(Activity screen, String name) {
        RadioButtonX tab = new RadioButtonX(screen);
        tab.setText(name);
        tab.checkedDrawable = new ColorDrawable(RED);
        tab.uncheckedDrawable = new ColorDrawable(0);
        tab.checkedTextColor = RED;
        tab.uncheckedTextColor = GREY;
        tab.checkedBgDrawable = new ColorDrawable(0xffeeeeee);
        tab.drawableType = RadioButtonX.bottom;
        tab.updateEffDrawable();
        bar.addView(tab);
        return tab;
    }

    static int color(Drawable drawable) {
        // getCurrent resolves a state-dependent drawable to the one shown now, so the colour read
        // follows the checked state; a plain Drawable returns itself.
        return ((ColorDrawable) drawable.getCurrent()).getColor();
    }

    @Test
    public void theCheckedTabShowsTheCheckedLook() {
        headlines.setChecked(true);
        assertEquals(RED, headlines.getCurrentTextColor());
        // Index 3 of the relative compound drawables is the bottom slot, where drawableType bottom
        // puts the mark.
        assertEquals(RED, color(headlines.getCompoundDrawablesRelative()[3]));
        assertEquals(0xffeeeeee, color(headlines.getBackground()));
        assertEquals(GREY, essence.getCurrentTextColor());
        assertEquals(0, color(essence.getCompoundDrawablesRelative()[3]));

        essence.setChecked(true);
        assertEquals(GREY, headlines.getCurrentTextColor());
        assertEquals(0, color(headlines.getCompoundDrawablesRelative()[3]));
        // The background follows the checked state too and reads 0 once the other tab is checked.
        assertEquals(0, color(headlines.getBackground()));
        assertEquals(RED, essence.getCurrentTextColor());
        assertEquals(RED, color(essence.getCompoundDrawablesRelative()[3]));
    }

    @Test
    public void theMarkSitsWhereTheTabAsksAndReplacesTheRadioCircle() {
        // The bottom slot holds stateDrawable itself, and slot 0, the start, stays empty.
        assertSame(headlines.stateDrawable, headlines.getCompoundDrawablesRelative()[3]);
        assertNull(headlines.getCompoundDrawablesRelative()[0]);

        headlines.drawableType = RadioButtonX.left;
        headlines.updateEffDrawable();
        assertSame(headlines.stateDrawable, headlines.getCompoundDrawablesRelative()[0]);

        headlines.drawableType = RadioButtonX.defaultButton;
        headlines.updateEffDrawable();
        // defaultButton moves the mark into the button drawable slot, in place of the radio
        // circle.
        assertSame(headlines.stateDrawable, headlines.getButtonDrawable());
    }
}
