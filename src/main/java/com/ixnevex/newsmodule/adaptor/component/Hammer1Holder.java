/*
 * Shows a titled horizontal row of followable accounts inside a RecyclerView item.
 * setViewHolderData stores the item and page size, then either asks SpiderAttentionInvoker for an
 * access token (logged-in user) or goes straight to fault(null). A successful auth saves the token
 * and requests page 1 of the list with it. A failed auth, or a logged-out user, requests the same
 * page with a null token. The list response fills HammerAdapter and hides the progress bar. While
 * attached, the holder is subscribed to EventBus so a LoginEvent reruns the binding. The holder is
 * also the click listener for both list rows and the title's "more" action.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.HAMAPActivity;
import com.ixnevex.newsmodule.guanzhu.GuanZhuModel;
import com.ixnevex.newsmodule.guanzhu.PageRecords;
import com.ixnevex.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.SpiderAttentionInvoker;
import com.ixnevex.newsmodule.utils.SpiderFactoryReceiver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class Hammer1Holder extends RecyclerView.ViewHolder implements View.OnClickListener, DataInvokeCallBack<SpiderFactoryReceiver>, Callback.CommonCallback<GuanZhuModel> {
    public CatalogItem catalogItem;
    public RecyclerView attentionList;
    SpiderAttentionInvoker spiderAttentionInvoker;
    DetailCommentTitleHolder titleHolder;
    /**
     * Starts at 3 but is overwritten with item.getPage() on every bind, before any request uses
     * it.
     */
    int perPageSize = 3;
    ComponentItem componentItem;
    public HammerAdapter hammerAdapter;
    View progressBar;

    public Hammer1Holder(View itemView) {
        super(itemView);
        // Overrides the shared title styling: separator, rectangle and divider are hidden, and
        // "more" is made invisible but keeps its space. The text becomes plain 0xFF333333 and
        // non-bold, and the title's own click handler is removed.
        titleHolder = new DetailCommentTitleHolder(itemView.getContext()) {
            @Override
            public void setStyles(ComponentItem item) {
                super.setStyles(item);
                qingdao_separate.setVisibility(View.GONE);
                titleRect.setVisibility(View.GONE);
                moreText.setVisibility(View.INVISIBLE);
                dividerLine.setVisibility(View.GONE);
                titleNameText.getPaint().setFakeBoldText(false);
                titleNameText.setTextColor(0xFF333333);
                titleNameText.setOnClickListener(null);
            }
        };
        titleHolder.initView(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
        spiderAttentionInvoker = new SpiderAttentionInvoker(this);
        attentionList = (RecyclerView) itemView.findViewById(R.id.attentionList);
        // Horizontal and not reversed, so records appear left to right in list order.
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen30)));
        hammerAdapter = new HammerAdapter(itemView.getContext());
        // Must be set before the adapter creates any rows, because onCreateViewHolder attaches it
        // to each row view at creation.
        hammerAdapter.onItemClickListener = this;
        attentionList.setAdapter(hammerAdapter);
        // The holder is registered with EventBus while its view is attached to a window and
        // unregistered when the view is detached.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check is needed because EventBus throws if the same subscriber is registered
                // twice, which a reattached view would otherwise do.
                if (!EventBus.getDefault().isRegistered(Hammer1Holder.this)) {
                    EventBus.getDefault().register(Hammer1Holder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops login events from reaching a holder whose view is
                // off screen.
                EventBus.getDefault().unregister(Hammer1Holder.this);
            }
        });
        titleHolder.moreListener = this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        if (itemView != null) {
            if (itemView.getParent() == null) {
                if (spiderAttentionInvoker != null) {
                    spiderAttentionInvoker.destory();
                }
                if (cancelable != null && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }
                EventBus.getDefault().unregister(this);
            } else {
                // Depends on componentItem having been stored by an earlier setViewHolderData
                // call.
                setViewHolderData(componentItem);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setViewHolderData(ComponentItem item) {
        componentItem = item;
        titleHolder.setStyles(item);
        UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        perPageSize = item.getPage();
        if (userInfo.isLogin()) {
            // The token and user id go to the auth request, whose result arrives in success or
            // fault.
            spiderAttentionInvoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
        } else {
            // The logged-out path reuses fault(null), which fetches the list without a token.
            fault(null);
        }
    }

    private void removeSelf() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(255f, 0f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                itemView.setAlpha(alpha);
                // The animation's last update delivers exactly 0f. That removes the view from its
                // parent and cancels outstanding work, and the parent check keeps the removal from
                // repeating.
                if (alpha == 0 && itemView.getParent() != null) {
                    ViewGroup contentViewGroup = (ViewGroup) itemView.getParent();
                    contentViewGroup.removeView(itemView);
                    if (spiderAttentionInvoker != null) {
                        spiderAttentionInvoker.destory();
                    }
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Rows sit directly inside attentionList, so a RecyclerView parent marks a row click. Any
        // other view is treated as the title's "more" click and opens HAMAPActivity with the
        // component title.
        if (v.getParent() instanceof RecyclerView) {
            int cpos = attentionList.getChildAdapterPosition(v);
            PageRecords dataItem = hammerAdapter.getItem(cpos);
            // Only records whose author icon URL is an http or https URL open anything. The record
            // is wrapped as a type-4 ArticleItem that carries that URL.
            if (dataItem != null && URLUtil.isNetworkUrl(dataItem.getAuthorIconUrl())) {
                ArticleItem dataItem1 = new ArticleItem();
                dataItem1.setTitle(dataItem.getUserNickName());
                dataItem1.setType(4);
                dataItem1.setLinkNews(false);
                dataItem1.setUrl(dataItem.getAuthorIconUrl());
                boolean needPage = false;
                boolean needLoading = true;
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), 4, dataItem1, catalogItem, 2, needPage, needLoading);

            }
        } else {
            final Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), HAMAPActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    /**
     * Handle of the most recent list request, used to cancel it when the holder is torn down.
     */
    Callback.Cancelable cancelable;

    @Override
    public void success(SpiderFactoryReceiver spiderReceiver) {
        // The token is accepted only when state is true and the string is non-empty. It is stored
        // in ConfiguRation and UserInfo before the list request that uses it.
        if (spiderReceiver.state && !TextUtils.isEmpty(spiderReceiver.access_token)) {
            ConfiguRation configuRation = new ConfiguRation(itemView.getContext());
            configuRation.shardString("access_token", spiderReceiver.access_token);
            UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
            userInfo.setCmsAccessToken(spiderReceiver.access_token);
            userInfo.saveUserInfo(itemView.getContext());
            cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, spiderReceiver.access_token, this);
        } else {
            fault(null);
        }
    }

    @Override
    public void fault(Object o) {
        // Fallback request for page 1 with no token, used both after failed auth and for
        // logged-out users.
        cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, null, this);
    }

    @Override
    public void onSuccess(GuanZhuModel guanZhuModel) {
        try {
            // Any exception here, for example from missing data, is caught and the progress bar
            // stays visible.
            hammerAdapter.setData(guanZhuModel.getData().getPageRecords());
            hammerAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
