/*
 * Base fragment that builds its view as a template. onCreateView inflates getLayoutResID into
 * mRootView, paints it white, then calls initArgs, initView and initOther in that order. It keeps
 * the bundle used at creation for getFragmentArguments. It records whether the user was logged out
 * at attach time and whether onDestroy has run. startActivityForResult is routed through the
 * outermost parent fragment. onDestroyView detaches and drops mRootView, so findViewById returns
 * null afterwards.
 */
package com.ixnevex.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.FragmentTag;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment {

    /**
     * getClass() returns the runtime subclass, so each subclass logs under its own full class
     * name.
     */
    protected final String TAG = getClass().getName();
    protected Bundle createBundle;

    protected ViewGroup mRootView;
    /**
     * False from onCreate until onDestroy has run.
     */
    boolean isDispose = false;

    public boolean isDispose() {
        return isDispose;
    }

    public BaseFragment() {
        Log.d(TAG, this + "newInstance");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isDispose = false;
        super.onCreate(savedInstanceState);
    }

    public abstract int getLayoutResID();

    protected void initArgs() {

    }

    public abstract void initView();

    protected void initOther() {

    }

    public final FragmentTag FGTag = new FragmentTag();

    public Bundle getFragmentArguments() {
        Bundle bundle = getArguments();
        if (createBundle != null)
            bundle = createBundle;
        return bundle;
    }

    /**
     * Set on attach to whether the user was logged out; subclasses can change it through the
     * setter.
     */
    boolean isUnLoginBeforeJump = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isUnLoginBeforeJump = !UserInfo.isLogin(context);
    }

    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    public final void setIsUnLoginBeforeJump(boolean isUnLoginBeforeJump) {
        this.isUnLoginBeforeJump = isUnLoginBeforeJump;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("onCreateView",getClass().getSimpleName()+"onCreateView");
        // Saved state wins over the arguments, so after recreation getFragmentArguments returns
        // the restored bundle.
        if (savedInstanceState != null) createBundle = savedInstanceState;
        else if (getArguments() != null) createBundle = getArguments();
        // Inflated without a parent, so the layout params on the XML root are dropped.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        mRootView.setBackgroundColor(Color.WHITE);
        initArgs();
        initView();
        initOther();
        // Tags the root with the class name and the creation time.
        mRootView.setContentDescription(this.getClass().getSimpleName() + Calendar.getInstance().getTime());
        return mRootView;
    }

    protected <T extends View> T findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when mRootView is null.
        return mRootView == null ? null : Utility.findViewById(mRootView, id);
    }

    protected int getThemeColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
    }

    /**
     * Walks up to the outermost fragment. If A hosts B and B hosts this, B's parent A has no
     * parent, so A is returned. With no parent at all, this is returned.
     */
    public Fragment getRootFragment() {
        Fragment fragment = this;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            while (parentFragment != null) {
                if (parentFragment.getParentFragment() == null)
                    return parentFragment;
                parentFragment = parentFragment.getParentFragment();
            }
        }
        return fragment;
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request is started from the root fragment, so that fragment, not this nested one,
        // receives onActivityResult.
        if (getRootFragment() != this) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onDestroyView() {
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            mRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity().getLayoutInflater() != null
                && getActivity().getLayoutInflater().getFactory2() instanceof InflateFactory2) {
            ((InflateFactory2) getActivity().getLayoutInflater().getFactory2()).removeDestoryView();
        }
        super.onDestroy();
        isDispose = true;
    }
    @Override
    public void onResume() {
        super.onResume();
        mRootView.requestLayout();
        mRootView.postInvalidate();
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the activity's own inflater instead of a fragment-scoped one, so inflation here
        // goes through that inflater's factory, such as the InflateFactory2 handled in onDestroy.
        return getActivity().getLayoutInflater();
    }

}
