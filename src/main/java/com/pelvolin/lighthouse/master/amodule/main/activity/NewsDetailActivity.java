/*
 * Shows a news page in a WebView and lets a logged-in user collect or uncollect it. The id and URL
 * come from a NewsBean "data" extra, which is also recorded in reading history, or else from a
 * "content_id" extra; with no share URL, a content URL is built from the id. The collect state is
 * requested only when logged in. A tap sends the opposite state and updates the button only after
 * the request succeeds, then sets RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.reader.data.NewsHistoryHelper;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;

import okhttp3.Response;

/**
 * 新闻详情；收藏状态改变时返回 RESULT_OK
 */
public class NewsDetailActivity extends ToolbarActivity implements View.OnClickListener {

    private WebView  webView;
    private TextView collectButton;
    private String   newsId;
    /**
     * Stays false until the state request answers, so a tap before that, or while logged out,
     * counts as not collected.
     */
    private boolean  isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_news_detail);
        setTitle("详情");

        webView = findViewById(R.id.webview);
        collectButton = findViewById(R.id.tv_collect);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        collectButton.setOnClickListener(this);

        String url;
        // Only the NewsBean path adds a history entry; the "content_id" path does not.
        NewsBean newsBean = (NewsBean) getIntent().getSerializableExtra("data");
        if (newsBean != null) {
            newsId = newsBean.id;
            url = newsBean.share_url;
            NewsHistoryHelper.addHistory(newsBean);
        } else {
            newsId = getIntent().getStringExtra("content_id");
            url = null;
        }
        // Covers both a missing share_url and the "content_id" path. For example, id 42 with no
        // share_url loads content.jspx?id=42.
        if (TextUtils.isEmpty(url)) {
            url = "https://app.portal.example/app/content.jspx?id=" + newsId;
        }
        webView.loadUrl(url);

        if (LoginManager.isLoggedIn()) {
            loadCollectState();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history and closes the screen only when
        // there is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadCollectState() {
        HttpHeaderUtil.get("https://app.portal.example/app/collection_exist.jspx?id=" + newsId, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply reply) {
                // Only the string "1" counts as collected; any other value, null included, shows
                // the uncollected state.
                showCollectState("1".equals(reply.is_collect));
            }
        });
    }

    /**
     * The one place that keeps the field, the button's selected state and its text in step.
     */
    private void showCollectState(boolean collected) {
        isCollected = collected;
        collectButton.setSelected(collected);
        collectButton.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_collect) {
            if (!LoginManager.isLoggedIn()) {
                ToastUtil.toastShort("登陆后使用此功能");
                return;
            }
            // The target state is fixed at tap time and captured, so the reply applies the state
            // that was requested even if isCollected changes in the meantime.
            final boolean collect = !isCollected;
            HttpHeaderUtil.get("https://app.portal.example/app/addcollection.jspx?id=" + newsId + "&operate=" + (collect ? 1 : 0),
                    new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, this) {
                        @Override
                        public void onSuccess(Response response, ReaderCollectStateReply reply) {
                            showCollectState(collect);
                            ToastUtil.toastShort(collect ? "收藏成功" : "已取消收藏");
                            // Set after any successful toggle, even when the user later toggles
                            // back to the starting state.
                            setResult(Activity.RESULT_OK);
                        }
                    });
        }
    }
}
