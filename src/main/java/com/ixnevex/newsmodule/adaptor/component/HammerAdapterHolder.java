/*
 * One row of the follow list: nickname, avatar, and a follow button whose text, colour and
 * background track the record's attention flag. A tap on the button opens login, or sends a follow
 * or unfollow through SpiderUtil. The affected record is kept in pendingItem until SpiderUtil
 * reports back through status. status updates the record and redraws only if this row still shows
 * that same record.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.guanzhu.PageRecords;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.SpiderUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class HammerAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SpiderUtil.AttetionCallBack {
    ImageView itemIcon;
    TextView hamapititle;
    TextView fccck;
    SpiderUtil spiderUtil;
    private PageRecords pendingItem;

    public HammerAdapterHolder(View itemView) {
        super(itemView);
        itemIcon = (ImageView) itemView.findViewById(R.id.itemIcon);
        hamapititle = (TextView) itemView.findViewById(R.id.hamapititle);
        fccck = (TextView) itemView.findViewById(R.id.fccck);
        fccck.setOnClickListener(this);
        spiderUtil = new SpiderUtil(itemView.getContext());
        spiderUtil.attetionCallBack = this;
    }

    public void setData(PageRecords item) {
        hamapititle.setText(item.getUserNickName());
        // Followed records get red text on the selected background. Others get dark grey text on
        // the plain background.
        if (item.getAttention()) {
            fccck.setText(R.string.spider_followed);
            fccck.setTextColor(0xffda251c);
            fccck.setBackgroundResource(R.drawable.tuijianguanzhu_selected);
        } else {
            fccck.setText(R.string.attetion);
            fccck.setTextColor(0xff333333);
            fccck.setBackgroundResource(R.drawable.fckbgtr);
        }

        GlideUtils.loadUrl(item.getUserImage(), itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true);
    }

    @Override
    public void onClick(View v) {
        // The position is resolved from the RecyclerView at click time rather than stored at bind,
        // because holders are reused for different positions.
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        int cpos = recyclerView.getChildAdapterPosition(itemView);
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        PageRecords dataItem = (PageRecords) baseRecyclerAdapter.getItem(cpos);
        if (userInfo.isLogin()) {
            // Kept so the asynchronous reply knows which record to change. A second tap before the
            // reply replaces it.
            pendingItem = dataItem;
            if (dataItem.getAttention()) {
                spiderUtil.unAttention(dataItem.getUserId(), (TextView) v);
            } else {
                spiderUtil.attention(dataItem.getUserId(), (TextView) v);
            }
        } else {
            LoginUtils.invokeLogin(v.getContext());
        }
    }

    @Override
    public void status(boolean follow) {
        PageRecords dataItem = pendingItem;
        if (dataItem == null) {
            return;
        }
        // The record is updated even if the row has since been recycled or detached, so a later
        // bind still shows the new state.
        dataItem.setAttention(follow);
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        if (recyclerView == null) {
            return;
        }
        BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        int cpos = recyclerView.getChildAdapterPosition(itemView);
        // The object identity check skips the redraw when the row is not laid out (NO_POSITION) or
        // now shows a different record.
        if (cpos == RecyclerView.NO_POSITION || baseRecyclerAdapter.getItem(cpos) != dataItem) {
            return;
        }
        setData(dataItem);
    }

    @Override
    public void error(String s) {

    }
}
