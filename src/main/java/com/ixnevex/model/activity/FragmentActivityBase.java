/*
 * Base activity for fragment screens: onCreate may mark the window secure, then calls
 * setActivityContentView, which subclasses can replace to build their own content. Each
 * startActivity variant, finish and back press pairs the platform call with a slide animation from
 * getActivityInResId and getActivityOutResId. Activity results and permission results are passed
 * down by hand to the fragments and, recursively, to their child fragments. The activity stays on
 * the default EventBus from onStart until finish or onDestroy, and attachBaseContext wraps the
 * context in the locale named by the current_language resource.
 */
package com.ixnevex.model.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.google.android.factory2.app.Factory2Activity;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.ixnevex.appfactory.utils.ImgTxtNewsFontControl;
import com.ixnevex.appfactory.utils.InflateFactory2Impl;
import com.ixnevex.assembly.util.ContextWrapperX;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.R;
import com.ixnevex.reslib.util.JiNanTenant;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FragmentActivityBase extends Factory2Activity {
	public final String TAG = getClass().getName();

	public abstract int getLayoutResID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the can_screen_shot resource is exactly "0", FLAG_SECURE is set before any content
		// is laid out, which blocks screenshots of this window; any other value leaves capture
		// allowed.
		if ("0".equals(getResources().getString(R.string.can_screen_shot))) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		setActivityContentView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The isRegistered guard is needed because onStart runs again each time the activity
		// returns to the foreground, and EventBus throws if the same subscriber registers twice;
		// nothing unregisters in onStop, so the subscription stays live while the activity is
		// stopped.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	protected void setActivityContentView() {
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResID());
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition is overridden straight after the launch so the new screen uses
		// getActivityInResId while this one uses getActivityOutResId.
		overridePendingTransition(getActivityInResId(), getActivityOutResId());

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	/**
	 * android 4.1 版本以上的方法
	 * @see android.support.v4.app.FragmentActivity#startActivityForResult(android.content.Intent, int, android.os.Bundle)
	 */
	@TargetApi(16)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	@Override
	public void finish() {
		super.finish();
		// An enter animation of 0 leaves the screen revealed underneath unanimated, so only this
		// screen slides out.
		overridePendingTransition(0, getActivityOutResId());
		// Unregistering here pairs with the registration in onStart; onDestroy also unregisters
		// an activity that is destroyed without calling finish().
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, getActivityOutResId());
	}

	/**
	 * activity 退场动画
	 */
	protected int getActivityOutResId() {
		// When Utility.isBirdLanguageConfig is true the left-moving animations are used, otherwise
		// the right-moving ones; getActivityInResId makes the same choice, so enter and exit
		// always slide the same way.
		return Utility.isBirdLanguageConfig(this) ? R.anim.base_slide_left_out : R.anim.base_slide_right_out;
	}

	/**
	 * activity 进场动画
	 */
	protected int getActivityInResId() {
		return Utility.isBirdLanguageConfig(this) ? R.anim.base_slide_left_in : R.anim.base_slide_right_in;
	}

	/**
	 * fragment 统一由activity处理结果
	 */
	@Override
	@CallSuper
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = null;
		try {
			// Any exception from getFragments leaves the list null, which skips both the fragment
			// dispatch and the reflective call below.
			fragments = fm.getFragments();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragments != null) {
			for (Fragment frag : fragments) {
				if (frag != null) {
					handleResult(frag, requestCode, resultCode, data);
				}
			}
			// When JiNanTenant.isParty is true, the class is looked up by name at run time and its
			// static onActivityResult(Context, int, int, Intent) is invoked; a missing class or
			// method is only logged.
			if (JiNanTenant.isParty(this)) {
				try {
					Class<?> JiNanLightTowerSDK = getClassLoader().loadClass("com.ixnevex.project.jinanaar.JiNanLightTowerSDK");
					Utility.invokeStaticMethod(JiNanLightTowerSDK,"onActivityResult", new Object[]{this,requestCode,resultCode,data},
							new Class[]{Context.class,int.class,int.class,Intent.class});
					
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}

		}
	}

	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// The support library packs extra bits above the low 16 bits of a request code started
		// from a fragment, and the mask keeps only the fragment's own code, for example 0x10003 &
		// 0xffff gives 3. A fragment with no activity is skipped here, but its children are still
		// walked.
		if (frag.getActivity() != null)
			frag.onActivityResult(requestCode & 0xffff, resultCode, data);// fragment兼容库中request code
																			// 必须小于0x0000ffff
		List<Fragment> frags = null;
		try {
			// The recursion goes depth-first through each child fragment manager, so nested
			// fragments at any depth get the same result.
			frags = frag.getChildFragmentManager().getFragments();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null && f.getActivity() != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LorvatecMonitorAgent.getInstance().onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LorvatecMonitorAgent.getInstance().onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy covers an activity that is destroyed without
		// finish() having run.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 所有管理permission申请的fragment都要在activity中重写此方法
	 */
	@Override
	@CallSuper
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = null;
		try {
			// This is the same walk as onActivityResult, without the request-code mask or the
			// reflective hook; a top-level fragment gets the callback even with no activity, while
			// each child must still have one.
			fragments = fm.getFragments();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragments != null) {
			for (Fragment frag : fragments) {
				if (frag != null) {
					handlePermissonsResult(frag, requestCode, permissions, grantResults);
				}
			}
		}
	}

	private void handlePermissonsResult(Fragment frag, int requestCode, @NonNull String[] permissions,
                                        @NonNull int[] grantResults) {
		frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
		List<Fragment> frags = null;
		try {
			// An exception here is swallowed without logging, and the children are skipped.
			frags = frag.getChildFragmentManager().getFragments();
		} catch (Exception e) {
		}
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null && f.getActivity() != null)
					handlePermissonsResult(f, requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * 设置locale
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		String current_language = newBase.getResources().getString(R.string.current_language);
		// current_language must contain an underscore: "zh_CN" gives language "zh" and country
		// "CN", while a value without one makes the [1] index throw ArrayIndexOutOfBoundsException
		// while the activity attaches.
		final String language = current_language.split("_")[0];
		final String country = current_language.split("_")[1];
		super.attachBaseContext(ContextWrapperX.wrap(newBase, language, country,false));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout direction is taken from the system locale of the new configuration before the
		// app locale is applied to this activity again.
		newConfig.setLayoutDirection(ContextWrapperX.getSystemLocale(newConfig));
		String current_language = getResources().getString(R.string.current_language);
		final String language = current_language.split("_")[0];
		final String country = current_language.split("_")[1];
		ContextWrapperX.wrap(this, language, country,false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAppFontSize(ImgTxtNewsFontControl.TYPE type) {
		// Runs on the main thread for each ImgTxtNewsFontControl.TYPE event posted while the
		// activity is registered; when a factory exists, its updateView is called so the new font
		// size is applied.
		if (getFactory2() != null)
			getFactory2().updateView();
	}


    @Override
    protected InflateFactory2 getFactory2Impl() {
        // Supplies a new InflateFactory2Impl, bound to this activity, as the inflate factory for
        // Factory2Activity.
        return new InflateFactory2Impl(this);
    }
}
