/*
 * Shows the detail of one points task handed over as the "task" extra and lets the user sign in
 * for the day. onCreate reads the task first, then intview binds the views and attaches the click
 * listener, and only then can bindData fill them; bindData needs both the task and the views. The
 * task's type picks the headline wording and colours, and its tag picks how many explanation lines
 * appear and whether the submit button shows. Tapping the button sends a sign-in request, and
 * every reply path reuses the one mDialog builder to show a result dialog.
 */
package com.ixnevex.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class DayIntegralActivty extends BaseBackActivity4NoDetail {

	TextView mDayIntegralTitle;
	TextView mDayIntegralTitle2;
	TextView mDayIntegralText1;
	TextView mDayIntegralText2;
	TextView mDayIntegralText3;
	TextView mDayIntegralText4;
	ImageButtonX mDayIntegralImage;
	ImageButtonX mDayIntegral;
	EffButton mSubmitButton;
	/**
	 * Click handler for the submit button; it is created once in intview and holds no state of its
	 * own.
	 */
	AddIntegralListener mIntegralListener;
	TextView mTitleBarName;
	TextView mDayIntegralScore;
	/**
	 * One builder shared by all network callbacks. Each use sets the title, message and button
	 * again before create(), so nothing from an earlier dialog carries over.
	 */
	AlertDialog.Builder mDialog;
	ArticleItem task;
	View mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mDialog = new AlertDialog.Builder(this);
		task = intent.getParcelableExtra("task");
		intview();
		bindData();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.day_intaral_activity;
	}

	public void intview() {
		mDayIntegralTitle = (TextView) findViewById(R.id.dayintagral_title_text);
		mDayIntegralTitle2 = (TextView) findViewById(R.id.dayintagral_title_text2);
		mDayIntegralText1 = (TextView) findViewById(R.id.dayintagral_text1);
		mDayIntegralText2 = (TextView) findViewById(R.id.dayintagral_text2);
		mDayIntegralText3 = (TextView) findViewById(R.id.dayintagral_text3);
		mDayIntegralText4 = (TextView) findViewById(R.id.dayintagral_text4);
		mDayIntegralImage = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral_image);
		mDayIntegral = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral);
		mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.inyergal_submitbtn);
		mTitleBarName = (TextView) Utility.findViewById(mRootView, R.id.mTitlebar_name);
		mDayIntegralScore = (TextView) Utility.findViewById(mRootView, R.id.dayintagral_so);
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		mIntegralListener = new AddIntegralListener();
		mSubmitButton.setOnClickListener(mIntegralListener);

		// The button starts grey here. The tag 1 branch in bindData may switch it to the app's
		// main colour when the task is not yet done.
		mSubmitButton.setTint(0xff999999, 0xff999999);
	}

	public void bindData() {
		int maincolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		// Tag and type come from the "action" and "status" fields that the list screen copied into
		// the item. Content holds the score as text.
		int tag = task.getTag();
		mTitleBarName.setText(task.getTitle());
		String score = task.getContent();
		// The score is shown with a leading plus, so content "5" shows as "+5". The tag 1 branch
		// below sets the same text again.
		mDayIntegralScore.setText("+" + score);
		// Type 1 marks a finished task. The headline then includes the score, for example prefix +
		// "5" + suffix + ",", and the score and both images take the main colour. Any other type
		// shows fixed wording and leaves the default colours.
		if (task.getType() == 1) {

			mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + score + getResources().getString(R.string.daylntegtal_jifen) + ",");
			mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
			mDayIntegralScore.setTextColor(maincolor);
			mDayIntegralImage.setTint(maincolor, maincolor);
			mDayIntegral.setTint(maincolor, maincolor);
		} else {

			mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
			mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");

		}
		// The tag decides which of the four text lines become visible: 1 shows two lines and the
		// button, 2, 5 and 6 show one line, 3 shows three and 4 shows four. Any other tag leaves
		// the lines as the layout defines them, and only tag 1 makes the submit button visible.
		switch (tag) {
		case 1:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText2.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_qiandao_1));
			mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_qiandao_2));
			mSubmitButton.setVisibility(View.VISIBLE);
			mDayIntegralScore.setText("+" + score);
			// A finished task gets the grey tint and the already-signed label; otherwise the
			// button takes the main colour as a call to act.
			if (task.getType() == 1) {
				mSubmitButton.setTint(0xff999999, 0xff999999);
				mSubmitButton.setText(getResources().getString(R.string.daylntegtal_yiqiandao));
			} else {
				mSubmitButton.setTint(maincolor, maincolor);
			}

			break;
		case 2:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_yueduxinwen_1));
			break;
		case 3:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText2.setVisibility(View.VISIBLE);
			mDayIntegralText3.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_pinglun_1));
			mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_pinglun_2));
			mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_pinglun_3));
			break;
		case 4:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText2.setVisibility(View.VISIBLE);
			mDayIntegralText3.setVisibility(View.VISIBLE);
			mDayIntegralText4.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_1));
			mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_2));
			mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_3));
			mDayIntegralText4.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_4));
			break;
		case 5:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_register));
			break;
		case 6:
			mDayIntegralText1.setVisibility(View.VISIBLE);
			mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_invite));
			break;
		default:
			break;
		}

	}

	/**
	 * 签到接口实现
	 */

	class AddIntegralListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {

			// The stored user's token and user id identify the caller to the sign-in endpoint.
			UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
			DataInvokeUtil.integral(1, userInfo.getToken(), userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {

				@Override
				public void Suceess(BaseMessageReciver result) {

					// The reply can arrive after the screen has closed; the isFinish check drops
					// it so no dialog is built on a finished activity.
					if (isFinish) {
						return;
					}

					JSONObject data = result.orginData.optJSONObject("data");
					// is_sign, integral and to_integral are read from the top level of the reply,
					// and day from the nested "data" object. If "data" is missing, day falls back
					// to 10; missing strings become "".
					int Is_sign = result.orginData.optInt("is_sign");
					int day;
					if (data != null) {
						day = data.optInt("day");
					} else {
						day = 10;
					}

					String integral = result.orginData.optString("integral");
					String to_integral = result.orginData.optString("to_integral");

					// A false state always gives the failure dialog, whatever is_sign says.
					if (result.state == false) {

						mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
						mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
						mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
						mDialog.setCancelable(false);
						mDialog.create().show();

					} else {

						// is_sign 1 is success and 0 is failure. Any other value shows no dialog
						// at all.
						switch (Is_sign) {
						case 1:

							mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_chenggong));
							// The message joins four string resources with the values. For
							// example, day 3, integral "5" and to_integral "120" give part1 + "3"
							// + part2 + "5" + part3 + "120" + part4.
							mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_chenggong_1) + day
									+ v.getContext().getResources().getString(R.string.qiandao_chenggong_2) + integral
									+ v.getContext().getResources().getString(R.string.qiandao_chenggong_3) + to_integral
									+ v.getContext().getResources().getString(R.string.qiandao_chenggong_4));

							mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Confirming closes this screen. The list screen then
									// refetches in onResume and shows the new state.
									finish();
								}
							});
							// The dialog cannot be cancelled, so the only way out is the button,
							// which finishes the activity.
							mDialog.setCancelable(false);
							mDialog.create().show();

							break;

						case 0:
							mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));

							mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
							mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
							mDialog.setCancelable(false);
							mDialog.create().show();
							break;
						default:
							break;
						}
					}

				}

				@Override
				public void Failure(Object obj) {

					// A network failure gives the same failure dialog as a false state, unless the
					// screen has already closed.
					if (isFinish) {
						return;
					}

					mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
					mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
					mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
					mDialog.setCancelable(false);
					mDialog.create().show();
				}

				@Override
				public void otherData(String result) {

					// Any reply that is not a normal result also falls back to the failure dialog.
					if (isFinish) {
						return;
					}
					mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
					mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
					mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
					mDialog.setCancelable(false);
					mDialog.create().show();
				}

			}, new BaseMessageReciver());

		}

	}

}
