/*
 * Wraps the inflated layout in its own ContentFrameLayout and, from API 19, makes the status bar
 * translucent and tints it with SystemBarTintManager. Because setActivityContentView is final and
 * empty here, the parent's onCreate sets no content, and this onCreate builds it after super
 * returns. Subclasses adjust the bar through getStatusBarColor, getFitSystemWindow and
 * needStatusBarBgImg, and finish sets the isFinish flag and hides the soft keyboard.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.ContentFrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.SystemBarTintManager;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;

@SuppressLint("HandlerLeak")
public abstract class FragmentActivityCustomSystemBar extends FragmentActivityBase {
	protected View mRootView;
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Stays 0 below API 19, because only onCreate fills it from the tint manager's config.
	 */
	int statusbar_height = 0;

	public final int getStatusbar_height() {
		return statusbar_height;
	}

	protected boolean isFinish = false;

	public boolean isFinish() {
		return isFinish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with a null parent, so layout params declared on the XML root are ignored and
		// replaced by MATCH_PARENT in both directions below.
		mRootView = getView();
		ContentFrameLayout contentFrameLayout = new ContentFrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentFrameLayout.addView(mRootView, layoutParams);
		contentFrameLayout.setFitsSystemWindows(getFitSystemWindow());
		// Has to run after mRootView is assigned, because the default implementation paints that
		// view white.
		setRootViewBackground();
		setContentView(contentFrameLayout);
		contentFrameLayout.setContentDescription(getClass().getSimpleName());
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			final SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
			statusbar_height = systemBarTintManager.getConfig().getStatusBarHeight();
			// With fit-system-window off, the layout runs under the translucent bar and no tint is
			// enabled; the bar height is still measured.
			if (getFitSystemWindow()) {
				systemBarTintManager.setStatusBarTintEnabled(true);
				systemBarTintManager.setStatusBarTintColor(getStatusBarColor());
				// 是否需要状态栏特殊背景图
				if (needStatusBarBgImg()) {
					String statusbarImg = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img();
					// The configured image loads asynchronously: until success arrives the bar
					// shows getStatusBarColor, and on success the drawable replaces that tint.
					GlideUtils.loadUrl(statusbarImg, this, new GlideUtils.SimpleGlidelistener() {

						@Override
						public void success(Drawable drawable) {
							systemBarTintManager.setStatusBarTintEnabled(true);
							systemBarTintManager.setStatusBarTintDrawable(drawable);
						}
					});
				}
			}
		}

	}

	protected boolean needStatusBarBgImg() {
		String statusbarImg = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img();
		if (URLUtil.isNetworkUrl(statusbarImg) && Build.VERSION.SDK_INT >= 19) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 状态栏背景色，默认透明
	 * @return
	 */
	public int getStatusBarColor() {
		// 0 as an ARGB int is fully transparent.
		return 0;
	}

	/**
	 * 状态栏的文字和icon 默认是否是白色
	 * @return
	 */
	public boolean getBarTextColorIsDefault() {
		return false;
	}

	/**** rootview is fitsystemwindow 是否需要把 根view布局在statuscar 底下 ***/
	protected boolean getFitSystemWindow() {
		return true;
	}

	@Override
	protected final void setActivityContentView() {

	}

	private View getView() {
		return LayoutInflater.from(this).inflate(getLayoutResID(), null);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// This removal pairs with addActivity in onResume, under the same
		// JiNanTenant.isJiNanQunCheng check.
		if (JiNanTenant.isJiNanQunCheng(this)) {
			JiNanLiveSDKRefelect.removeActivity(this);
		}
		isFinish = true;
		// peekDecorView returns null before the window decor exists, and the token is null when
		// the view is detached, so the keyboard is hidden only for a live window.
		View v = getWindow().peekDecorView();
		if (null != v && v.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		super.finish();
	}

	protected void setRootViewBackground() {
		mRootView.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onResume() {
		if(JiNanTenant.isJiNanQunCheng(this)){
			JiNanLiveSDKRefelect.addActivity(this);
		}
		super.onResume();
	}
}
