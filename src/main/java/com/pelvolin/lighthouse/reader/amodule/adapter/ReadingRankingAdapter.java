/*
 * Binds the reading ranking list: a rank badge for the first ten rows, then the name, issue, type,
 * popularity and cover, plus two actions per row. The collect action sends the item's id with
 * operate set to 1 to a server endpoint and shows a short toast when the reply succeeds. The read
 * action opens ReaderPageActivity with the whole item as an extra. The fragment passed in starts
 * that activity and also serves as the context for image loading.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class ReadingRankingAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {
    private BaseFrameFrag fragment;

    public ReadingRankingAdapter(BaseFrameFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_reading_ranking;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final ReaderResourceInfo resourceInfo) {
        TextView rankingNumberView = getView(holder, R.id.tv_ranking_number);
        TextView nameView = getView(holder, R.id.tv_name);
        TextView issueName = getView(holder, R.id.tv_issue_name);
        ImageView iconView = getView(holder, R.id.imageView);
        TextView tvCollect = getView(holder, R.id.tv_collect);
        TextView tvType = getView(holder, R.id.tv_type);
        TextView tvPop = getView(holder, R.id.tv_pop);
        TextView tvReadingOnline = getView(holder, R.id.tv_reading_online);
        // Positions 0, 1 and 2 each get their own badge color, positions 3 to 9 share one, and
        // from position 10 on the badge is transparent and empty. The label is one-based, so
        // position 4 shows NO.5. Every branch sets both color and text, so a recycled row never
        // keeps an old badge.
        if (position == 0) {
            rankingNumberView.setBackgroundColor(Color.parseColor("#e60000"));
            rankingNumberView.setText("NO." + (position + 1));
        } else if (position == 1) {
            rankingNumberView.setBackgroundColor(Color.parseColor("#ffa500"));
            rankingNumberView.setText("NO." + (position + 1));
        } else if (position == 2) {
            rankingNumberView.setBackgroundColor(Color.parseColor("#1c86ee"));
            rankingNumberView.setText("NO." + (position + 1));
        } else if (position >= 3 && position <= 9) {
            rankingNumberView.setBackgroundColor(Color.parseColor("#b6b6ba"));
            rankingNumberView.setText("NO." + (position + 1));
        } else {
            rankingNumberView.setBackgroundColor(Color.TRANSPARENT);
            rankingNumberView.setText("");
        }
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收藏图书
                ReaderOperateCollectStateApply apply = new ReaderOperateCollectStateApply();
                apply.id = resourceInfo.id;
                apply.operate = 1;
                HttpHeaderUtil.get("https://app.server.example/app/addcolbook.jspx", apply, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply reply) {
                        // The toast text reports that the book was collected.
                        ToastUtil.toastShort("收藏成功");
                    }
                });

            }
        });
        tvReadingOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始阅读
                Intent intent = new Intent(fragment.getActivity(), ReaderPageActivity.class);
                // Passing the item through putExtra means ReaderResourceInfo is Parcelable or
                // Serializable, as those are the object overloads Intent offers.
                intent.putExtra("resourceInfo", resourceInfo);
                fragment.startActivity(intent);
            }
        });

        nameView.setText(resourceInfo.resourceName);
        issueName.setText(resourceInfo.issueName);
        // A null type name or view count becomes an empty value, so the label prefix shows alone
        // instead of the text null that string concatenation would produce.
        tvType.setText("类别：" + (resourceInfo.bookTypeName == null ? "" : resourceInfo.bookTypeName));
        tvPop.setText("人气：" + (resourceInfo.viewCount == null ? "" : resourceInfo.viewCount));

        // The fragment, not the view context, is handed to the image loader for this list's
        // covers.
        ImageLoaderUtils.displayImage(fragment, resourceInfo.originalCover, iconView, R.drawable.lighthouse_bg_reader_list_loading);
    }

}
