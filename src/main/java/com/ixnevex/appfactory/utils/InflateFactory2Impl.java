/*
 * Builds layout-attribute handlers during inflation: textSize gets title scaling, and background,
 * divider and text color, in either their night-mode or plain spelling, get night-mode handlers.
 * Any other name is left to the parent factory. When the language check against the language_jx
 * string succeeds, every name returns null, so neither these handlers nor the parent's are
 * created.
 */
package com.ixnevex.appfactory.utils;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.android.factory2.model.Attribute;
import com.google.android.factory2.model.IAttribute;
import com.google.android.factory2.view.layoutInflate.Factory2Impl;
import com.ixnevex.appfactory.nightmodeattribute.BackgroundAttribute;
import com.ixnevex.appfactory.nightmodeattribute.DividerAttribute;
import com.ixnevex.appfactory.nightmodeattribute.NightModeEnum;
import com.ixnevex.appfactory.nightmodeattribute.TextColorAttribute;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.R;

public class InflateFactory2Impl extends Factory2Impl {

    /**
     * Used for the resources and the language check on every call, and set to null by destory.
     */
    AppCompatActivity activity;

    public InflateFactory2Impl(@NonNull AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public IAttribute createAttribute(String name) {

        // The language check runs before any name is matched, so when it succeeds it overrides
        // every mapping below.
        if (Utility.checkLanguageCodeEquals(activity.getResources().getString(R.string.language_jx), activity)) {
            return null;
        }

        //适配标题的 字体大小
        if (Attribute.AttributeNameEnum.textSize.toString().equals(name)) {
            // Each textSize attribute gets a new TextSize4AdapterTitle, which scales the size by
            // the user's font setting.
            return new TextSize4AdapterTitle();
        } else if (NightModeEnum.sb_night_bg.toString().equals(name)
                || Attribute.AttributeNameEnum.background.toString().equals(name)) {
            // The night-mode name and the plain background name map to the same handler type, and
            // each call creates a new instance.
            return new BackgroundAttribute();
        } else if (NightModeEnum.sb_night_listDivider.toString().equals(name)
                || NightModeEnum.divider.toString().equals(name)) {
            return new DividerAttribute();
        } else if (NightModeEnum.sb_night_textColor.toString().equals(name)
                || NightModeEnum.textColor.toString().equals(name)) {
            return new TextColorAttribute();
        } else {
            // Names not matched above use the parent factory's default handling.
            return super.createAttribute(name);
        }
    }

    @Override
    public void destory() {
        // After this, createAttribute would fail on the null activity, so it must not be called
        // once destory has run.
        activity = null;
        super.destory();
    }
}
