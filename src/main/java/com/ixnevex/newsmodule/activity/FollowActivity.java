/*
 * Lets the user pick interest tags from a paged, pull-to-refresh grid and saves the choice when
 * the screen closes. Pages of eight tags come from GetInterestInvoker into GetInterestCallBack,
 * which replaces or appends the adapter's items depending on page. The haveMore and loadingMore
 * flags stop more than one load-more from running at once. Taps toggle a tag's selection in
 * FollowAdapter and update the confirm button. finish() marks the user as having seen the screen
 * and, if any tags are picked, sends them comma-joined through InterestInvoker.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelia.app.user.model.UserInfo;
import com.sbhandmark.pulltorefresh.library.HeaderGridView;
import com.sbhandmark.pulltorefresh.library.PullToRefreshBase;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.GlideRoundTransform;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.FollowDataReceiver;
import com.ixnevex.model.news.FollowItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.GetInterestInvoker;
import com.ixnevex.newsmodule.utils.InterestInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseBackActivity4NoDetail {

    private GetInterestCallBack getCallBack;
    private GetInterestInvoker getInterestInvoker;
    private PullInterestCallBack pullCallBack;
    private InterestInvoker pullInterestInvoker;
    private FollowAdapter mAdapter;
    private PullToRefreshGridView mGridView;

    private TextViewX mButton;
    /**
     * Page size sent with each request; page is one-based.
     */
    private int perPage = 8;
    private int page = 1;
    private boolean haveMore = true;
    /**
     * Set when a last-item load starts and cleared by either callback, so only one load-more
     * request runs at a time.
     */
    private boolean loadingMore = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_follow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The invokers must exist before the first request, which is why setInvoker runs before
        // getInterestTagList.
        initView();
        setInvoker();
        getInterestTagList();
        setListener();
    }

    private void setInvoker() {
        getCallBack = new GetInterestCallBack();
        getInterestInvoker = new GetInterestInvoker(getCallBack);

        pullCallBack = new PullInterestCallBack();
        pullInterestInvoker = new InterestInvoker(pullCallBack);
    }

    private void getInterestTagList() {
        getInterestInvoker.getInterestTagList(page, perPage);
    }

    private void initView() {
        setTitle(R.string.interest);
        mGridView = (PullToRefreshGridView) Utility.findViewById(mRootView, R.id.follow_gridView);
        mButton = (TextViewX) Utility.findViewById(
                mRootView, R.id.follow_sure);
        mAdapter = new FollowAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.getRefreshableView();
        // Only pull-from-start refresh is enabled; further pages load when the last item becomes
        // visible.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void setListener() {
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> pullToRefreshBase) {
                // A refresh reloads page 1, and because setItems runs, it also clears the current
                // selection.
                page = 1;
                getInterestTagList();
            }
        });
        mGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (haveMore && !loadingMore) {
                    loadingMore = true;
                    page++;
                    getInterestTagList();
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped tag; with three picked, the button shows the main color and
                // "sure（3）".
                mAdapter.setSelected((FollowItem) mAdapter.getItem(position));
                if (mAdapter.getSelected().size() > 0) {
                    mButton.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(FollowActivity.this).getMainColor());
                    mButton.setText(getResources().getString(R.string.sure) + "（" + mAdapter.getSelected().size() + "）");
                } else {
                    // With nothing picked, the button falls back to grey and plain text.
                    mButton.setBackgroundColor(0xffe4e4e4);
                    mButton.setText(R.string.sure);
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        UserInfo mUser = UserInfo.getUserInfo(this);
        ConfiguRation config = new ConfiguRation(this);
        config.shardBoolean("FOLLOW_" + mUser.getUserid(), true);
        if (mAdapter.getSelected().size() > 0) {
            // Tags are joined with a trailing comma, which substring then removes: "Sports" and
            // "Music" give "Sports,Music," and then "Sports,Music".
            String preference = "";
            for (FollowItem item : mAdapter.getSelected()) {
                preference = preference + item.getTagName() + ",";
            }
            pullInterestInvoker.addInsterestTag(mUser.getUserid(), preference.substring(0, preference.length() - 1));
        }

        super.finish();
    }

    /**
     * 兴趣标签获取回调
     */
    class GetInterestCallBack implements DataInvokeCallBack<FollowDataReceiver> {

        @Override
        public void success(FollowDataReceiver data) {
            // The refresh indicator is stopped whatever the outcome.
            mGridView.onRefreshComplete();
            // When state is false during a load-more, the page is stepped back so the next
            // last-item event asks for the same page again.
            if (data.state) {
                if (page == 1) {
                    mAdapter.setItems(data.items);
                } else {
                    mAdapter.addItems(data.items);
                }
                haveMore = data.haveMore;
            } else if (loadingMore && page > 1) {
                page--;
            }
            loadingMore = false;
        }

        @Override
        public void fault(Object data) {
            mGridView.onRefreshComplete();
            // A failed load-more rolls the page back (3 to 2) so the next attempt asks for page 3
            // again; a failed first page keeps page 1.
            if (loadingMore && page > 1) {
                page--;
            }
            loadingMore = false;
        }
    }

    /**
     * 添加兴趣标签回调
     */
    class PullInterestCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        /**
         * The result of sending the chosen tags is ignored, since the activity is already closing.
         */
        @Override
        public void success(BaseMessageReciver data) {

        }

        @Override
        public void fault(Object data) {

        }
    }

    /**
     * 适配器
     */
    class FollowAdapter extends BaseAdapter {
        /**
         * Holds the loaded tags and, in a separate list, the ones the user has picked.
         */
        private Context mContext;
        private List<FollowItem> items;
        private List<FollowItem> selected;

        public FollowAdapter(Context mContext) {
            this.mContext = mContext;
            items = new ArrayList<>();
            selected = new ArrayList<>();
        }

        public void setItems(List<FollowItem> items) {
            this.items.clear();
            // Replacing the items also drops every selection, while addItems keeps selections
            // across pages.
            selected.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<FollowItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setSelected(FollowItem item) {
            // Selection is a toggle matched with contains and remove, so it relies on FollowItem
            // equality.
            if (selected.contains(item)) {
                selected.remove(item);
            } else {
                selected.add(item);
            }
            notifyDataSetChanged();
        }

        public List<FollowItem> getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and the holder
            // is kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.follow_item, null);
                holder.mSelectedView = convertView.findViewById(R.id.follow_item_selected);
                holder.tagImage = (ImageView) convertView.findViewById(R.id.follow_item_img);
                holder.tagName = (TextViewX) convertView.findViewById(R.id.follow_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tagImage.getLayoutParams();
            // Two square tiles per row: (screen width − 30dp) / 2, so a 1080 px screen at 3x
            // density gives (1080 − 90) / 2 = 495 px.
            params.width = (getWindowManager().getDefaultDisplay().getWidth() - Utility.dpToPx(mContext, 30)) / 2;
            params.height = params.width;
            holder.tagImage.setLayoutParams(params);
            // The image and the selection overlay share the same params object, so the overlay
            // covers the image exactly.
            holder.mSelectedView.setLayoutParams(params);
            FollowItem item = items.get(position);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideRoundTransform(mContext, Utility.dpToPx(mContext, 1.6875f)));
            Glide.with(mContext).load(item.getTagImage()).into(holder.tagImage);
            holder.tagName.setText(item.getTagName());
            // The overlay is set on every bind, so a recycled row never keeps the selection state
            // of an earlier tag.
            if (selected.contains(item)) {
                holder.mSelectedView.setVisibility(View.VISIBLE);
            } else {
                holder.mSelectedView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            View mSelectedView;
            ImageView tagImage;
            TextViewX tagName;
        }
    }
}
