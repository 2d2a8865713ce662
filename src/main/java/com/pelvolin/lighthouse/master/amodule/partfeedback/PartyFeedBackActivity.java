/*
 * Reuses FeedBackActivity's feedback form, changing only the title and, through the getFeedbackUrl
 * override, the endpoint the form is submitted to.
 */
package com.pelvolin.lighthouse.master.amodule.partfeedback;

import android.os.Bundle;

import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;

/**
 * 党员意见反馈（应用广场，需登录），表单同 FeedBackActivity，提交到党员反馈接口
 */
public class PartyFeedBackActivity extends FeedBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title replaces whatever the parent set.
        setTitle("党员意见反馈");
    }

    @Override
    protected String getFeedbackUrl() {
        return "https://app.portal.example/app/partyfeedback.jspx";
    }
}
