/*
 * Shows the paged list of live entries for the article passed in "data", loading page 1 at
 * creation and later pages when pulled up. The presenter answers with updateLiveItemData for list
 * pages and updateVideoLiveStream for clips; clips and hideLoadingView are forwarded to the host
 * activity when it implements IMicroLiveView. page counts requested pages and steps back when a
 * user load fails, while auto refreshes put new entries at the top and shift the shared video
 * click index.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;
import com.ixnevex.newsmodule.microlive.LivesType3;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MicroLiveDetailFragment extends BaseFragment implements IMicroLiveDetailView {
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrLayout;
    MicroLiveDetailPresenter microLiveDetailPresenter;
    MicroLiveDetailListAdapter microLiveDetailListAdapter;
    /**
     * Last requested page; refresh raises it before each request, so the first request asks for
     * page 1.
     */
    int page = 0;
    ArticleItem articleItem;

    @Override
    public int getLayoutResID() {
        return R.layout.micrlive_detailfragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        microLiveDetailPresenter = new MicroLiveDetailPresenter(this);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        articleItem = getFragmentArguments().getParcelable("data");
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(null);

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);
        // The click index lives on the holder class and is shared by every list, so it is reset
        // here for this list.
        MicroLiveVideoItemHolder.videoHandler.currentClickIndex = -1;
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(1000);
        ptrLayout.setPullToRefresh(true);
        ptrLayout.setKeepHeaderWhenRefresh(false);

        PtrDefaultHandler2 handler2 = new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                refresh(true);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        };
        ptrLayout.setPtrHandler(handler2);
        // Pulling starts switched off; updateLiveItemData turns load-more on once a page reports
        // more data.
        ptrLayout.setMode(PtrFrameLayout.Mode.NONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        microLiveDetailListAdapter = new MicroLiveDetailListAdapter(getActivity());
        recyclerView.addItemDecoration(new MicroLiveDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dime_nine)));
        recyclerView.setAdapter(microLiveDetailListAdapter);
        refresh(false);

    }

    /**
     * Every call, initial or load-more, asks for the next page; without an article the counter
     * still advances but nothing is requested.
     */
    void refresh(boolean isLoadMore) {
        page++;
        if (articleItem != null) {
            microLiveDetailPresenter.getMicroLiveData(articleItem.getId() + "", null, page);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (microLiveDetailPresenter != null) {
            microLiveDetailPresenter.destory();
            microLiveDetailPresenter = null;
        }
    }

    @Override
    public void destory() {
        microLiveDetailListAdapter.data.clear();
        microLiveDetailListAdapter.data = null;
        microLiveDetailListAdapter = null;
    }

    @Override
    public void updateVideoLiveStream(List<LivesType3> livesType3) {
        if (getActivity() != null && getActivity() instanceof IMicroLiveView) {
            ((IMicroLiveView) getActivity()).updateVideoLiveStream(livesType3);
        }
    }

    @Override
    public void errorCall(boolean isAutoRefresh) {
        if (!isAutoRefresh) {
            page--;
        }
        ptrLayout.refreshComplete();
        hideLoadingView();
    }

    @Override
    public synchronized void updateLiveItemData(List<Lives> lives, String max_id, boolean isAutoRefresh, boolean haveMore) {
        boolean isEmpty = false;
        if (microLiveDetailListAdapter.getItemCount() == 0) {
            isEmpty = true;
        }
        if (lives != null) {
            ptrLayout.refreshComplete();
            int start = 0;
            if (isAutoRefresh) {
                start = 0;
                microLiveDetailListAdapter.getData().addAll(0, lives);
                if (MicroLiveVideoItemHolder.videoHandler.currentClickIndex >= 0) {
                    MicroLiveVideoItemHolder.videoHandler.currentClickIndex += lives.size();
                }
            } else {
                // The range reported to the adapter begins right after the last old item.
                start = microLiveDetailListAdapter.getItemCount();
                if (start == -1) {
                    start = 0;
                }
                microLiveDetailListAdapter.getData().addAll(lives);
            }
            if (!isAutoRefresh) {
                // Only page loads decide whether load-more stays on.
                ptrLayout.setMode(haveMore ? PtrFrameLayout.Mode.LOAD_MORE : PtrFrameLayout.Mode.NONE);
            }
            if (isEmpty) {
                microLiveDetailListAdapter.notifyDataSetChanged();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                        hideLoadingView();
                    }
                }, 1000);

            } else {
                microLiveDetailListAdapter.notifyItemRangeInserted(start, lives.size());
            }
        } else {
            // A null list is treated as a failed load.
            errorCall(isAutoRefresh);
        }


    }

    protected void hideLoadingView() {
        if (getActivity() != null && getActivity() instanceof IMicroLiveView) {
            ((IMicroLiveView) getActivity()).hideLoadingView();
        }
    }


}
