/*
 * Base fragment for navigation tabs. It wraps the subclass layout in a RelativeLayout root,
 * optionally under a TopActionBar, and links tab selection to the ad flow in NavigateAdUtils. When
 * a tab is chosen, it records a key built from the catalog's catid and ad position id and asks
 * NavigateAdUtils for the ad. After 500 ms it lets an IInteractTrigger activity run ambush
 * actions. Each instance registers with EventBus in onCreateView and unregisters in onDestroy. The
 * sticky result reaches every registered instance, and showAdDialog filters it so only the tab
 * whose key is current shows the dialog.
 */
package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.interactsdk.utils.InteractTAG;
import com.ixnevex.model.R;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.event.AfpCatalogEventResult;
import com.ixnevex.model.eventbus.utils.NavigateAdUtils;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.TopActionBar;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BaseNavigateFragment extends BaseFragment implements INaviateState, Handler.Callback {

    final String NeedTitileBar = "NeedTitileBar";
    protected final String SaveArgs = "SaveArgs";

    private TopActionBar mTopActionBar;
    private RelativeLayout mTitileBarContainer;


    /**
     * Must be set before the view is created, or restored from saved state; it decides whether
     * onCreateView builds the title bar.
     */
    private boolean needTitleBar = false;
    private String title;
    /**
     * Only the value 0 is treated differently, in the title logic of onCreateView.
     */
    public int navigateIndex = 0;
    public boolean hadChoosed;

    public void setNeedTitileBar(boolean needTitileBar) {
        this.needTitleBar = needTitileBar;
    }

    protected Bundle arguments = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getBundle(SaveArgs);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber registers twice, which would
        // happen if the view is recreated before onDestroy.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        if (savedInstanceState != null) createBundle = savedInstanceState;
        else if (getArguments() != null) createBundle = getArguments();
        // A restored flag overrides any value given through setNeedTitileBar.
        if (savedInstanceState != null)
            needTitleBar = savedInstanceState.getBoolean(NeedTitileBar, false);

        // A new RelativeLayout root holds the inflated layout, so initFloatWin can later overlay
        // the float button on top of it.
        mRootView = new RelativeLayout(getActivity());
        final View childView = inflater.inflate(getLayoutResID(), null);
        RelativeLayout.LayoutParams childViewRLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        childView.setLayoutParams(childViewRLp);
        if (needTitleBar) {
            mTitileBarContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            mRootView.addView(mTitileBarContainer);
            mTitileBarContainer.setLayoutParams(containerLayoutParams);

            int top_action_bar_height = getActivity().getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
            RelativeLayout.LayoutParams topActionBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, top_action_bar_height);
            mTopActionBar = new TopActionBar(getActivity());
            mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());

            mTitileBarContainer.addView(mTopActionBar);
            mTopActionBar.setLayoutParams(topActionBarLp);

            mTitileBarContainer.addView(childView);

            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            LoginBroadcast.sendLoginStatusBorad(userInfo, getActivity(), true);

            mTopActionBar.setId(R.id.topactionbar);

            // The child is laid out below the bar through the id set just above, so the
            // fixed-height bar is not overlapped.
            childViewRLp.addRule(RelativeLayout.BELOW, R.id.topactionbar);
            childView.setLayoutParams(childViewRLp);
            // The title comes from the fragment arguments' "title" (the app name if absent).
            // Failing that, it comes from the activity intent's "title" extra, with the app name
            // if empty.
            if (getFragmentArguments() != null)
                this.title = getFragmentArguments().getString("title", getActivity().getString(R.string.app_name));
            else if (getActivity().getIntent() != null) {
                this.title = getActivity().getIntent().getStringExtra("title");
                if (TextUtils.isEmpty(title)) {
                    this.title = getActivity().getString(R.string.app_name);
                }
            }
            String panelList = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            // For frame values "3", "5", "7" and "8", index 0 shows a blank title when
            // setTopBarTitile returns false, and other indexes set the title directly. All other
            // frames fall back to the plain title.
            if ("3".equals(panelList) || "5".equals(panelList) || "8".equals(panelList) || "7".equals(panelList)) {
                if (navigateIndex == 0) {
                    if (!mTopActionBar.setTopBarTitile(title)) mTopActionBar.setTitle("");
                } else mTopActionBar.setTitle(title);
            } else {
                if (!mTopActionBar.setTopBarTitile(title))
                    mTopActionBar.setTitle(title);
            }
        } else {
            mRootView.addView(childView);
        }
        // Same init order as BaseFragment, run after the wrapping views exist.
        initArgs();
        initView();
        initOther();
        mRootView.setContentDescription(this.getClass().getSimpleName() + Calendar.getInstance().getTime());
        return mRootView;
    }

    protected FloatButtonGroup floatButtonGroup;

    protected final void initFloatWin(JSONObject data) {
        // Created once and attached only while it has no parent, so repeated calls just refresh
        // its data.
        if (floatButtonGroup == null)
            floatButtonGroup = new FloatButtonGroup(getActivity());
        if (floatButtonGroup.getParent() == null) {
            int size20dp = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_twenty);
            int size40dp = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen40);
            int size50dp = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen50);

            // A square button at the root's bottom end, inset by dime_twenty from the end and by
            // dimen50 plus dime_twenty from the bottom.
            RelativeLayout.LayoutParams floatLp = new RelativeLayout.LayoutParams(size40dp, size40dp);
            floatLp.alignWithParent = true;
            floatLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            floatLp.setMarginEnd(size20dp);
            floatLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            floatLp.bottomMargin = size50dp + size20dp;
            mRootView.addView(floatButtonGroup);
            floatButtonGroup.setLayoutParams(floatLp);
        }
        floatButtonGroup.setData(data);
    }

    public void hideFloatWin() {
        if (floatButtonGroup != null && floatButtonGroup.getParent() != null) {
            ((ViewGroup) floatButtonGroup.getParent()).removeView(floatButtonGroup);
            floatButtonGroup.clear();
            // Dropped after removal so the next initFloatWin builds and attaches a new one.
            floatButtonGroup = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTopActionBar != null) {
            mTopActionBar.removeAllViews();
            mTopActionBar.destory();
        }
        mTopActionBar = null;
        // Balances the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (mRootView != null && mRootView.getParent() != null)
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null)
            outState.putBoolean(NeedTitileBar, needTitleBar);
        if (arguments != null)
            outState.putBundle(SaveArgs, arguments);
        super.onSaveInstanceState(outState);
    }

    /**
     * Main-looper handler with this as its callback. handleMessage returns false, so messages fall
     * through to the Handler's own handling unless a subclass overrides it.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public void choosed() {
        this.hadChoosed = true;
        final CatalogItem catalogItem = getFragmentArguments().getParcelable("catalog");
        if (catalogItem != null && catalogItem.getAfpAdCatalog() != null && catalogItem.getAfpAdCatalog().getPosition_id() > 0) {
            // The key joins catid and position id as text: "12" and 5 give "125". It must match
            // the key that showAdDialog rebuilds.
            String key = catalogItem.getCatid() + catalogItem.getAfpAdCatalog().getPosition_id();
            NavigateAdUtils.getInstance().setCurrentNav(key);
            NavigateAdUtils.getInstance().getAfpData(catalogItem, key);
            Log.w(TAG, "choosed:" + catalogItem);
        }
        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        final boolean haveAmbush = catalogItem != null && catalogItem.getAmbushArrayList() != null && catalogItem.getAmbushArrayList().size() > 0;
        if(getActivity()!=null && getActivity() instanceof IInteractTrigger){
            IInteractTrigger trigger = (IInteractTrigger) getActivity();
            // Cleared now and again inside the delayed task, so no earlier action is pending when
            // this tab's ambush is triggered.
            trigger.clearLastAction();
        }

        // Runs 500 ms later on the main looper. The activity is checked again because it may have
        // detached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null && getActivity() instanceof IInteractTrigger){
                    IInteractTrigger trigger = (IInteractTrigger) getActivity();
                    trigger.clearLastAction();
                    if (haveAmbush)
                        trigger.triggerAmbushAction(getFragmentArguments());
                }
            }
        }, 500);
    }

    @Override
    public void unChosoed() {
        Log.w(TAG, "unChosoed");
        this.hadChoosed = false;
    }

    /**
     * Sticky and on the main thread, so it gets each posted result, plus the last one posted when
     * the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAdDialog(final AfpCatalogEventResult result) {
        boolean haveData = false;

        try {
            CatalogItem catalogItem = getFragmentArguments().getParcelable("catalog");
            final String navigate = catalogItem.getCatid() + catalogItem.getAfpAdCatalog().getPosition_id();
            final String key = NavigateAdUtils.getInstance().getCurrent();
            // Only the first creative of the first ad is checked for media. An empty list or a
            // missing catalog throws into the catch, and nothing is shown.
            if (result.getData().getAd().get(0).getCreative().get(0).getMedia() != null) {
                haveData = true;
            }
            // Shows only when this tab is current, the result was fetched for that same key, and
            // that key has not shown a dialog before.
            if (navigate.equals(key)
                    && key.equals(result.getType())
                    && !NavigateAdUtils.getInstance().hasShowed(key)
                    && haveData) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        NavigateAdUtils.getInstance().showAdDialog(getActivity(), result);
                        NavigateAdUtils.getInstance().addShowedNav(key);
                    }
                };
                // Shown immediately when attached; otherwise it is tried once more after 500 ms.
                if(getActivity()!=null)runnable.run();
                else
                handler.postDelayed(runnable,500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
