/*
 * Fragment base that inflates its root view once and reuses it when the view is recreated. It runs
 * lazyLoad a single time, once the view exists and the fragment is visible. The two triggers,
 * createView finishing and setUserVisibleHint(true), can arrive in either order, so both call
 * tryLazyLoad, which checks the flags. isLoaded is never reset, so a recreated view does not
 * reload. It also offers callback-based activity starts through ResultActivityHelper.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：根布局由 {@link #getRootViewLayId()} 给出，{@link #createView(Bundle)} 初始化视图，
 * {@link #lazyLoad(Bundle)} 在视图已创建且第一次对用户可见时执行一次（ViewPager 里的懒加载）。
 */
public abstract class BaseFrameFrag extends Fragment {
    protected Activity mActivity;
    protected View     rootView;
    protected boolean  mIsDetached;

    private ResultActivityHelper resultActivityHelper;
    private boolean              isViewCreated;
    private boolean              isLoaded;
    private Bundle               savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or the cast throws.
        mActivity = (Activity) context;
        mIsDetached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets subclasses skip work on async results that arrive after the fragment has left its
        // activity.
        mIsDetached = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Only the state from the first creation is kept, and lazyLoad receives that bundle
            // even if it runs after several view recreations.
            savedState = savedInstanceState;
            rootView = inflater.inflate(getRootViewLayId(), container, false);
            createView(savedInstanceState);
        } else if (rootView.getParent() instanceof ViewGroup) {
            // ViewPager 回收后重新创建视图时复用原来的根布局
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * 根布局的 layout id
     */
    protected abstract int getRootViewLayId();

    /**
     * 初始化视图。子类重写时在最后调用 super，此时可能直接触发 lazyLoad。
     */
    protected void createView(@Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        tryLazyLoad();
    }

    /**
     * 第一次对用户可见时调用，只调用一次
     */
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // getUserVisibleHint is true by default outside a ViewPager, so those fragments load right
        // after createView. Inside a ViewPager, an off-screen page waits for the hint.
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad(savedState);
        }
    }

    /**
     * 在根布局中查找 View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Returns null before onCreateView because rootView is still unset. The cast is unchecked,
        // so a wrong target type fails where the caller assigns the result.
        return (T) rootView.findViewById(id);
    }

    /**
     * 启动 Activity，结果通过 listener 返回
     */
    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        if (resultActivityHelper == null) {
            resultActivityHelper = new ResultActivityHelper(this);
        }
        resultActivityHelper.startActivityWithCallback(intent, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same routing as the activity base: the helper gets the first chance at each result.
        if (resultActivityHelper == null || !resultActivityHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
