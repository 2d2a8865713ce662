/*
 * Collects feedback text and optional contact details and posts them as a FeedbackApply to the
 * address from getFeedbackUrl. Only the submit button is wired. onClick validates the input,
 * builds the request and hands a response callback to HttpHeaderUtil, and the outcome is shown as
 * a toast. The screen closes only when the reply flags success, so a failed attempt keeps the
 * typed text for a retry.
 */
package com.pelvolin.lighthouse.master.amodule.personal.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;

import okhttp3.Response;

/**
 * 意见反馈（对本应用）
 */
public class FeedBackActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_feedback);
        setTitle("意见反馈");

        contentEdit = findViewById(R.id.et_content);
        contactEdit = findViewById(R.id.et_contact);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * 提交反馈的地址
     */
    protected String getFeedbackUrl() {
        return "https://app.portal.example/app/feedback.jspx";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String content = contentEdit.getText().toString().trim();
            // Content is trimmed first, so whitespace-only input counts as empty and no request is
            // sent. The contact field has no such check and may be submitted blank.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.toastShort("请输入反馈内容");
                return;
            }
            FeedbackApply apply = new FeedbackApply();
            apply.content = content;
            apply.contact = contactEdit.getText().toString().trim();
            // The activity and a submitting message go to ZResponse along with the reply type.
            // Only onSuccess is overridden here, so transport errors are left to ZResponse's own
            // handling.
            HttpHeaderUtil.post(getFeedbackUrl(), apply, new ZResponse<CommonReplyState85>(CommonReplyState85.class, this, "正在提交……") {
                @Override
                public void onSuccess(Response response, CommonReplyState85 reply) {
                    // A delivered reply can still report failure through its success flag; in that
                    // case the activity stays open.
                    if (reply.success) {
                        ToastUtil.toastShort("提交成功，感谢您的反馈！");
                        finish();
                    } else {
                        ToastUtil.toastShort("提交失败，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * 反馈接口的请求参数
     */
    public static class FeedbackApply {
        public String content;
        public String contact;
    }
}
