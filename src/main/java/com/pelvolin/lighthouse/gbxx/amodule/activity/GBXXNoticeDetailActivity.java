/*
 * Loads one notice by the "id" extra and fills the title, publish time and HTML content views. The
 * one request is kept in requests so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;

import okhttp3.Response;

/**
 * 通知公告详情，extra "id" 为公告id
 */
public class GBXXNoticeDetailActivity extends ToolbarActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_gbxx_notice_detail);
        setTitle("通知公告");

        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);

        loadNotice(getIntent().getStringExtra("id"));
    }

    private void loadNotice(String id) {
        requests[0] = GbxxApi.loadNoticeDetail(id, new ZResponse<NoticeDetailReply>(NoticeDetailReply.class, this, "正在加载……") {
            @Override
            public void onSuccess(Response response, NoticeDetailReply reply) {
                titleView.setText(reply.announcementTitle);
                // publishTime 0 is treated as absent and clears the time text; any other value is
                // formatted as yyyy-MM-dd HH:mm.
                timeView.setText(reply.publishTime == 0 ? null : CalendarUtil.getDateTime(reply.publishTime, "yyyy-MM-dd HH:mm"));
                // The content is HTML, so it is rendered into styled text rather than shown raw.
                contentView.setText(HtmlUtil.fromHtml(reply.announcementContent));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late reply from writing into the views of a destroyed screen.
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
