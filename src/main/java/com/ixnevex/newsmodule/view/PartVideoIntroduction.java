/*
 * Fills its layout from the articleItem already held by BaseRelatedView rather than from a
 * request, which is why both network callbacks are empty.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;

/**
 * 视频简介（详情组件 1008）：直接用详情里的文章显示标题和摘要，不发请求；没有摘要时不显示。
 */
public class PartVideoIntroduction extends BaseRelatedView {

    public PartVideoIntroduction(Context context) {
        super(context);
    }

    @Override
    int getViewLayOutId() {
        return R.layout.detail_video_introduction;
    }

    @Override
    public void setBuildData() {
        super.setBuildData();
        // An item that has a title but no summary is hidden as well; only the summary decides
        // visibility.
        if (articleItem == null || TextUtils.isEmpty(articleItem.getSummary())) {
            setVisibility(GONE);
            return;
        }
        ((TextView) mView.findViewById(R.id.videoIntroductionTitle)).setText(articleItem.getTitle());
        ((TextView) mView.findViewById(R.id.videoIntroductionSummary)).setText(articleItem.getSummary());
        // VISIBLE is set explicitly so that a view hidden by an earlier call with no summary shows
        // again.
        setVisibility(VISIBLE);
    }

    @Override
    void onNetDataSuccess(ArticleListData data) {
    }

    @Override
    void onNetDataFailure(Object errorMessage) {
    }
}
