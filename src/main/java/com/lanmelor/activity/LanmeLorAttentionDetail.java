/*
 * Detail screen for one community post. The item passed in the intent is drawn at once with the
 * list adapter's own view holder; then loadDetail fetches the server copy off the main thread and
 * redraws with it. The follow button sends attention or unAttention through the detail controller,
 * which answers through the ILanmeLorAttention callbacks. lanmeLorListItem is the single current
 * state that both paths read and update.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.adapter.BaseLanmeLorDynamicViewHolder;
import com.lanmelor.adapter.LanmeLorAttentionAdapter;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.model.listitem.LanmeLorListItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 自媒体动态详情 (extra data = LanmeLorListItem)：先按列表里的那条显示（全文，点赞可用），
 * 再取服务端的这条 (GET api/community/{dynamicId}) 刷新；标题栏下方的按钮关注 / 取消关注作者。
 */
public class LanmeLorAttentionDetail extends BaseBackActivity4NoDetail implements ILanmeLorAttention, View.OnClickListener {

    LanmeLorListItem lanmeLorListItem;
    ViewGroup dynamicContainer;
    TextView attentionButton;
    BaseLanmeLorDynamicViewHolder holder;
    LanmeLorAttentionAdapter adapter;
    LanmeLorDetailController lanmeLorDetailController;
    LanmeLorAttentionListController lanmeLorAttentionListController;
    /**
     * Holds the detail request so onDestroy can dispose it and the reply never reaches a finished
     * screen.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lanmeLorListItem = getIntent().getParcelableExtra("data");
        dynamicContainer = (ViewGroup) findViewById(R.id.dynamicContainer);
        attentionButton = (TextView) findViewById(R.id.attentionButton);
        attentionButton.setOnClickListener(this);
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(R.string.lanmelor_detail_title);
        }
        // The controllers and adapter are made before the null check, because onDestroy calls
        // destory on the list controller even when the screen finishes early.
        lanmeLorDetailController = new LanmeLorDetailController(this);
        lanmeLorAttentionListController = new LanmeLorAttentionListController(lanmeLorDetailController);
        adapter = new LanmeLorAttentionAdapter(this);
        adapter.lanmeLorAttentionListController = lanmeLorAttentionListController;
        if (lanmeLorListItem == null) {
            finish();
            return;
        }
        show(lanmeLorListItem);
        loadDetail();
    }

    void show(LanmeLorListItem item) {
        lanmeLorListItem = item;
        dynamicContainer.removeAllViews();
        // One view holder is built and bound by hand instead of through a RecyclerView. It uses
        // the adapter's view type for the item so the layout matches the list; each redraw throws
        // the old holder away.
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(dynamicContainer, adapter.getItemViewType(item));
        holder = (BaseLanmeLorDynamicViewHolder) viewHolder;
        dynamicContainer.addView(holder.itemView);
        holder.setData(item, 0);
        holder.moreIcon.setVisibility(View.GONE);
        showAttention(item.getHasAttention());
    }

    void showAttention(boolean hasAttention) {
        attentionButton.setSelected(hasAttention);
        attentionButton.setText(hasAttention ? R.string.lanmelor_attentioned : R.string.lanmelor_attention);
    }

    void loadDetail() {
        final String token = UserInfo.getUserInfo(this).getCmsAccessToken();
        final String id = lanmeLorListItem.getDynamicId();
        // Any failure of the request or the JSON parse is rewrapped as an Exception so it reaches
        // the error branch. That branch shows a toast and keeps the first view as it was.
        disposables.add(Observable.fromCallable(() -> {
                    try {
                        return new JSONObject(DataInvokeUtil.getLanmeLorDetail(id, token, String.class));
                    } catch (Throwable t) {
                        throw new Exception(t);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    JSONObject data = reply.optJSONObject("data");
                    // A reply with state false or no data object is ignored silently, keeping the
                    // item from the intent. Otherwise the server item replaces it, follow flag
                    // included.
                    if (reply.optBoolean("state") && data != null) {
                        show(HqyUserSDK.gson.fromJson(data.toString(), LanmeLorListItem.class));
                    }
                }, throwable -> ToastUtil.show(this, R.string.lanmelor_load_failed)));
    }

    @Override
    public void onClick(View v) {
        if (v == attentionButton) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            // When not logged in, the login screen opens and nothing is sent, so a second tap is
            // needed after logging in.
            if (!userInfo.isLogin()) {
                LoginUtils.invokeLogin(this);
                return;
            }
            // The button stays disabled until updateAttention or one of the updateAttentionError
            // overloads runs, so double taps cannot send two requests.
            attentionButton.setEnabled(false);
            // The current flag chooses the direction, and updateAttention writes the new flag
            // back, so the next tap goes the other way.
            if (lanmeLorListItem.getHasAttention()) {
                lanmeLorDetailController.unAttention(userInfo.getCmsAccessToken(), lanmeLorListItem.getUserId(), this);
            } else {
                lanmeLorDetailController.attention(userInfo.getCmsAccessToken(), lanmeLorListItem.getUserId(), this);
            }
        }
    }

    @Override
    public void updateAttention(boolean hasAttention) {
        attentionButton.setEnabled(true);
        lanmeLorListItem.setHasAttention(hasAttention);
        showAttention(hasAttention);
    }

    @Override
    public void updateAttentionError() {
        // The error without a message falls back to the generic load-failed text.
        updateAttentionError(getString(R.string.lanmelor_load_failed));
    }

    @Override
    public void updateAttentionError(String errorString) {
        attentionButton.setEnabled(true);
        ToastUtil.show(this, errorString);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        lanmeLorAttentionListController.destory();
        super.onDestroy();
    }
}
