/*
 * Shows a class description handed in through the fragment arguments, rendering it as HTML in one
 * text view. Nothing is loaded from the network, so lazyLoad does nothing.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;

/**
 * 班级简介界面
 */
public class ClassIntroFragment extends ZClickFragment {

    /**
     * Set from the "classDescription" argument in onCreate and read once when the view is built.
     */
    private String description;

    public static ClassIntroFragment newInstance(String description) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("classDescription", description);
        ClassIntroFragment classIntroFragment = new ClassIntroFragment();
        classIntroFragment.setArguments(args);
        return classIntroFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, otherwise getArguments returns null
        // here.
        description = getArguments().getString("classDescription");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_introduction;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // onCreate has already filled description by this point, so the text view can be set right
        // after the base setup.
        super.createView(savedInstanceState);

        TextView tv_description;
        tv_description = getView(R.id.tv_description);
        // Html.fromHtml turns the stored markup into styled text, so tags in the description show
        // as formatting rather than raw characters.
        tv_description.setText(Html.fromHtml(description));
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }
}
