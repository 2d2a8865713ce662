/*
 * Displays a class description that is passed in through newInstance and rendered as HTML into one
 * TextView. Nothing is fetched, so lazyLoad is empty.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;

/**
 * 班级介绍
 */
public class ClassIntroductionFragment extends ZClickFragment {
    /**
     * Description markup stored under the "classDescription" argument key.
     */
    private String classDescription;

    public ClassIntroductionFragment() {
    }

    public static ClassIntroductionFragment newInstance(String classDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("classDescription", classDetail);
        ClassIntroductionFragment fragment = new ClassIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is already set when createView renders it.
        classDescription = getArguments().getString("classDescription");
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
        super.createView(savedInstanceState);

        TextView tv_description = getView(R.id.tv_description);
        // Html.fromHtml turns the markup into styled text, so tags in the description show up as
        // formatting rather than as raw text.
        tv_description.setText(Html.fromHtml(classDescription));
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }

}
