/*
 * Shows the followed-users list in a vertical RecyclerView and pages it through
 * LanmeLorAttentionListController. refresh and loadMore set pageIndex and call load, which sends
 * the request only when the user is logged in. Results come back through
 * getLanmeLorAttentionListResult or getLanmeLorAttentionListError. onResume checks the login state
 * and switches the empty view between a login prompt and a reload. While the fragment is chosen it
 * is registered on EventBus: a more event opens an action sheet, and its unfollow and block
 * choices go through LanmeLorDetailController, whose updateAttention callback removes that user's
 * items.
 */
package com.lanmelor.fragment;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.pelrelia.app.user.model.UserInfo;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.reslib.view.SimpleDialog;
import com.lanmelor.adapter.LanmeLorAttentionAdapter;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.event.LanmeLorAttentionMoreEvent;
import com.lanmelor.event.LanmeLorAttentionVideoItemPlayEvent;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.LanmeLorJuBaoDialog;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LanmeLorAttentionListFragment extends BaseRecyclerListFragment<LanmeLorAttentionAdapter> implements LanmeLorAttentionListController.GetLanmeLorAttentionListListener<LanmeLorAttentionListResult>,ILanmeLorAttention{
    /**
     * Set in onPause and read in onResume, so the list reloads only when the user has logged in
     * while the fragment was paused.
     */
    boolean beforePauseIsNoLogin = false;
    LanmeLorAttentionListController lanmeLorAttentionListController;
    LanmeLorAttentionAdapter lanmeLorAttentionAdapter;
    final int LOGIN=1;
    final int REFRESH=2;
    LanmeLorDetailController lanmeLorDetailController;
    LanmeLorListItem lanmeLorListItem;
    /**
     * Mode decides what a tap on the empty view does: LOGIN opens the login screen, and REFRESH
     * reloads the first page.
     */
    int Mode = REFRESH;
    SimpleDialog simpleDialog;
    /**
     * The created adapter is also kept in a field, which initView and updateAttention use
     * directly.
     */
    public LanmeLorAttentionAdapter getRecyclerAdapter() {
        lanmeLorAttentionAdapter = new LanmeLorAttentionAdapter(getActivity());
        return lanmeLorAttentionAdapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        lanmeLorDetailController  = new LanmeLorDetailController(null);
        // The same detail controller is later used by showMorePopWindow for the unAttention
        // request.
        lanmeLorAttentionListController = new LanmeLorAttentionListController(lanmeLorDetailController);
    }

    @Override
    public void initView() {
        super.initView();
        lanmeLorAttentionAdapter.catalogItem = catalogItem;
        // The divider is a grey line whose height comes from the dimen0_1 resource.
        recyclerView.addItemDecoration(new LanmeLorAttentionDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen0_1), 0xFF999999));
        recyclerView.setItemAnimator(null);
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Mode == LOGIN){
                    LoginUtils.invokeLogin(getActivity());
                }else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mEmptyContent.setVisibility(View.GONE);
                    refresh();
                }
            }
        });
        // The adapter gets the same list controller as this fragment, and the first page is then
        // requested.
        lanmeLorAttentionAdapter.lanmeLorAttentionListController=this.lanmeLorAttentionListController;
        //默认刷新从头加载
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // When logged out, the list data, the component views and the loading view are cleared and
        // the login prompt is shown. Mode is set to LOGIN, so tapping the prompt opens the login
        // screen.
        if(!userInfo.isLogin()){
            Mode = LOGIN;
            recyclerAdapter.getData().clear();
            recyclerView.notifyDataSetChanged();
            componetContainer.removeAllViews();
            mEmptyContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.lanmelor_need_login);
        }else {
            // A resume with no change in login state leaves the current list as it is.
            if(beforePauseIsNoLogin){
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                emptyTipsText.setText(R.string.empty_news);
                refresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        beforePauseIsNoLogin = !UserInfo.isLogin(getActivity());
        EventBus.getDefault().post(new LanmeLorAttentionVideoItemPlayEvent(false));
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before the field is cleared. EventBus is unregistered here
        // as well, in case unChosoed never ran.
        lanmeLorAttentionListController.destory();
        lanmeLorAttentionListController = null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void loadMore() {
        // The page is advanced before the request and rolled back on error, so a failed
        // load-more retries that page next time.
        pageIndex++;
        load();
    }

    void load(){
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // When the user is logged out, nothing is requested and the refresh indicator is not
        // started. A logged-in load sets Mode back to REFRESH, so the empty view reloads on tap.
        if(userInfo.isLogin()){
            Mode = REFRESH;
            refreshLayout.setRefreshing(true);
            lanmeLorAttentionListController.getLanmeLorAttentionList(catalogID,pageIndex,perPageSize,userInfo,this);
        }
    }

    protected void refresh() {
        pageIndex = 1;
        load();
    }

    @Override
    public void getLanmeLorAttentionListResult(LanmeLorAttentionListResult result) {
        refreshLayout.setRefreshing(false);
        // Loading more from the bottom is allowed only while a page returns items. An empty or
        // null list limits the layout to pull-down refresh, which stops paging.
        if(result.lanmeLorListItemList!=null&&result.lanmeLorListItemList.size()>0){
            refreshLayout.setDirection(SuperSwipeRefreshLayout.Direction.BOTH);
        }else {
            refreshLayout.setDirection(SuperSwipeRefreshLayout.Direction.TOP);
        }
        // Float button data is read from the "data" object of the raw response. The float window
        // is shown or hidden on every result.
        JSONObject floatData = result.orginData.optJSONObject("data");
        if (FloatButtonGroup.haveFloatField(floatData)) {
            initFloatWin(floatData);
        } else {
            hideFloatWin();
        }
        // Component views are added only for the first page.
        if (pageIndex == 1 && result.componentItemList != null) {
            this.addComponent(result.componentItemList);
        }
        if (result.lanmeLorListItemList != null) {
            // The first page replaces the list, and later pages append to it.
            if(pageIndex==1){
                recyclerAdapter.getData().clear();
            }
            // Item count is taken before addAll, so it is the start position of the new block.
            int position = recyclerAdapter.getItemCount();
            recyclerAdapter.getData().addAll(result.lanmeLorListItemList);
            // The first page does a full notify and hides the loading view in a posted Runnable,
            // so the hiding runs after the current message.
            if (pageIndex == 1) {
                recyclerView.notifyDataSetChanged();
                mLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
            } else {
                // For example, with 15 items shown and 10 new ones, positions 15 to 24 are
                // reported as inserted.
                recyclerView.notifyItemRangeInserted(position, result.lanmeLorListItemList.size());
            }
        } else {
            // A null list on a later page is ignored. On the first page, the result's message goes
            // to the error handler and is shown there.
            if (pageIndex == 1) {
                getLanmeLorAttentionListError(result.message);
            }
        }
    }

    @Override
    public void getLanmeLorAttentionListError(String result) {
        refreshLayout.setRefreshing(false);
        // This undoes the increment from loadMore. The first page stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mLoadingView.setVisibility(View.GONE);
        Snackbar.make(mRootView,result, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
        // A pull from the top reloads from page 1, and a pull from the bottom asks for the next
        // page.
        if(direction == SuperSwipeRefreshLayout.Direction.TOP){
            refresh();
        }else  if(direction == SuperSwipeRefreshLayout.Direction.BOTTOM){
            loadMore();
        }
    }

    @Override
    public void choosed() {
        super.choosed();
        // The guard skips registering a second time, which EventBus rejects for an already
        // registered subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // On losing focus, the fragment stops receiving more events and posts a play event with
        // true.
        EventBus.getDefault().post(new LanmeLorAttentionVideoItemPlayEvent(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMorePopWindow(LanmeLorAttentionMoreEvent item){
        // The order of this array fixes the button indexes. onOtherButtonClick maps an index back
        // to its text and compares it with the resource strings to choose the action.
        final String[] strings = {getActivity().getString(R.string.jubaolable), getActivity().getString(R.string.cancel_attention), getActivity().getString(R.string.block_member)};
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle(getActivity().getString(R.string.cancel))
                .setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        //此处的isCancel区分  点击取消按钮，和  触摸ActionSheet外部区域 消失的情况，有需都自行添加代码
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // strings is taken from the enclosing method, and lanmeLorListItem is read
                        // when the button is clicked, not when the sheet is built.
                        final String item = strings[index];
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if(getActivity().getResources().getString(R.string.jubaolable).equals(item)){
                            LanmeLorJuBaoDialog lanmeLorJuBaoDialog = new LanmeLorJuBaoDialog(getActivity(),lanmeLorListItem);
                            lanmeLorJuBaoDialog.show();
                        }else if(getActivity().getResources().getString(R.string.cancel_attention).equals(item)||getActivity().getResources().getString(R.string.block_member).equals(item)){
                            // The progress dialog is built once and reused for later requests.
                            if(simpleDialog==null){
                                simpleDialog = new SimpleDialog(getActivity());
                                simpleDialog.setCancelable(false);
                                simpleDialog.updateText(R.string._submit_ing);
                            }
                            lanmeLorDetailController.unAttention(userInfo.getCmsAccessToken(),lanmeLorListItem.getUserId(),LanmeLorAttentionListFragment.this);
                            simpleDialog.show();
                        }
                    }
                })
                .show();
        // The item is stored after show(), but a button can only be clicked afterwards, so the
        // listener sees this event's item.
        lanmeLorListItem = item.lanmeLorListItem;
    }

    @Override
    public void updateAttention(boolean result) {
        // simpleDialog is created only in showMorePopWindow, so this callback expects a request to
        // have started from the action sheet.
        simpleDialog.dismiss();
        // A false result is the path that shows the unattention_success message and removes that
        // user's items.
        if(!result){
            Snackbar.make(mRootView,R.string.unattention_success,Snackbar.LENGTH_SHORT).show();
            Iterator<LanmeLorListItem> itemIterator = lanmeLorAttentionAdapter.getData().iterator();
            while (itemIterator!=null&&itemIterator.hasNext()){
                LanmeLorListItem item = itemIterator.next();
                // The numeric user id is turned into a string for the comparison. Every matching
                // item is removed through the iterator, so three posts by one user all go.
                if((item.getUserId()+"").equals(lanmeLorListItem.getUserId())){
                  itemIterator.remove();
                }
            }
            recyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void updateAttentionError() {
        // A null message means the dialog is closed without a Snackbar.
        updateAttentionError(null);
    }

    @Override
    public void updateAttentionError(String errorString) {
        simpleDialog.dismiss();
        if(!TextUtils.isEmpty(errorString))
            Snackbar.make(mRootView, errorString, Snackbar.LENGTH_SHORT).show();
    }
}
