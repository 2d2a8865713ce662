/*
 * Fetches one study material article by the intent's id and fills its title, creation time and
 * HTML content into the shared detail layout. onCreate binds the views and then starts the only
 * request, whose id onDestroy cancels.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyMaterialDetailReply;

import okhttp3.Response;

/**
 * 学习资料（文章）详情，Intent 参数 id
 */
public class OrgStudyMaterialDetailActivity extends ToolbarActivity {
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private String   requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as the log detail screen; only the title, entity and field names
        // differ.
        setContentView(R.layout.lighthouse_activity_ebranch_detail);
        setTitle("学习资料");
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        // This makes links in the converted HTML content tappable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        requestId = BranchApi.getStudyMaterialDetail(getIntent().getStringExtra("id"),
                new ZResponse<StudyMaterialDetailReply>(StudyMaterialDetailReply.class, this, "正在加载……") {
                    @Override
                    public void onSuccess(Response response, StudyMaterialDetailReply reply) {
                        tvTitle.setText(reply.studyMaterialTitle);
                        tvTime.setText(reply.createTime);
                        // A null body clears the view; otherwise the HTML is converted to styled
                        // text.
                        tvContent.setText(reply.studyMaterialContent == null ? null : HtmlUtil.fromHtml(reply.studyMaterialContent));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // One request id is kept because only one request is made.
        ZHttp.cancelRequest(requestId);
        super.onDestroy();
    }
}
