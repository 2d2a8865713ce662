/*
 * Shows one honor. The time and the branch's total honor count come straight from Intent extras,
 * while the title, text and pictures are loaded by id through BranchApi. showHonor rebuilds the
 * picture column from the reply, one full-width image per attachment. The kept request id lets
 * onDestroy cancel a load that is still in flight.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;

import okhttp3.Response;

/**
 * 支部荣誉详情。Intent 参数：id 荣誉 id，time 获得时间，count 支部荣誉总数
 */
public class HonorDetailActivity extends ToolbarActivity {
    private TextView     tvTitle;
    private TextView     tvContent;
    private LinearLayout imageLayout;
    private String       requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_ebranch_honor_detail);
        setTitle("荣誉详情");
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        imageLayout = findViewById(R.id.ll_images);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvCount = findViewById(R.id.tv_count);

        tvTime.setText(getIntent().getStringExtra("time"));
        // The count extra defaults to 0 when the caller sets none, so the sentence then reports a
        // total of zero.
        tvCount.setText("本支部共获得" + getIntent().getIntExtra("count", 0) + "项荣誉");

        requestId = BranchApi.getHonorDetail(getIntent().getStringExtra("id"),
                new ZResponse<HonorDetailReply>(HonorDetailReply.class, this, "正在加载……") {
                    @Override
                    public void onSuccess(Response response, HonorDetailReply reply) {
                        showHonor(reply);
                    }
                });
    }

    private void showHonor(HonorDetailReply reply) {
        tvTitle.setText(reply.honorrollTitle);
        tvContent.setText(reply.honorrollContent);
        // Clears earlier images so that calling showHonor again does not stack a second set.
        imageLayout.removeAllViews();
        if (reply.attemptItemDtos != null) {
            // One LayoutParams object is shared by every image: full width, natural height, and a
            // 10dp top margin converted to pixels for the screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtil.dip2px(this, 10);
            for (HonorListReply.AttemptItemDtosBean item : reply.attemptItemDtos) {
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds the view's height follows the image's aspect ratio, so the
                // full-width picture keeps its proportions.
                imageView.setAdjustViewBounds(true);
                // Each attachment's attachmentAddr is appended to a fixed image base address. The
                // placeholder drawable is handed to the loader along with the view.
                ImageLoaderUtils.displayImage(this, "http://img.example/img320/images/" + item.attachmentAddr, imageView, R.drawable.lighthouse_bg_placeholder);
                imageLayout.addView(imageView, params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestId);
        super.onDestroy();
    }
}
