/*
 * Lists the signed-in user's points tasks together with their total points, and opens a task's
 * detail screen when a row is tapped. Each onResume runs requestdata again, so coming back from
 * the detail screen shows fresh data. A successful reply sets the total, rebuilds bannerData from
 * the "data" array and pushes it to the adapter, and either wires or hides the points-mall link.
 * The IntegralMall listener keeps the mall URL from the latest reply and opens it as a news item.
 */
package com.ixnevex.appfactory.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.IntehrallistAdapter;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegralActivty extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {

	TextView integral_text;
	View integral_rela;
	public ListView intagral_list;
	public IntehrallistAdapter intehrallistAdapter;
	/**
	 * Parsed tasks in row order. Item clicks index into this list by position.
	 */
	List<ArticleItem> bannerData;
	IntegralMall listener;
	TextView jinrujifenshangcheng;
	View mLoadingView;
	ImageView imageView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String titleName = intent.getStringExtra("title");
		setTitle(titleName);
		initView();

	}

	private void initView() {

		// Enlarges the inherited back button: six-dimension padding, a square of the forty-five
		// dimension, and the same image for the normal and pressed states, followed by a relayout
		// and a redraw of the effect drawable.
		int d = this.getResources().getDimensionPixelSize(R.dimen.dime_six);
		mTop_backContainer.setPadding(d, d, d, d);
		mTop_back.getLayoutParams().width = mTop_back.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dime_fortyfive);
		mTop_back.pressImg = mTop_back.normalImg = getResources().getDrawable(R.drawable.appfactory_top_back_img);
		mTop_back.requestLayout();
		mTop_back.updateEffDrawable();

		integral_rela = Utility.findViewById(mRootView, R.id.integral_rela);
		intagral_list = (ListView) Utility.findViewById(mRootView, R.id.intagral_list);
		integral_text = (TextView) Utility.findViewById(mRootView, R.id.integral_text);
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		jinrujifenshangcheng = (TextView) Utility.findViewById(mRootView, R.id.jinrujifenshangcheng);

		intehrallistAdapter = new IntehrallistAdapter(this);
		intagral_list.setOnItemClickListener(this);
		listener = new IntegralMall();
		// Created once and cleared on each refresh, so the adapter and the click handler keep
		// referring to the same list.
		bannerData = new CopyOnWriteArrayList<ArticleItem>();

		intagral_list.setAdapter(intehrallistAdapter);
		integral_rela.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshing here rather than in onCreate means a sign-in made on the detail screen shows
		// up on return.
		requestdata();

	}

	@Override
	public int getLayoutResID() {

		return R.layout.activity_integral;
	}

	public void requestdata() {

		UserInfo userInfo = UserInfo.getUserInfo(this);

		DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {

			@Override
			public void Suceess(BaseMessageReciver result) {
				
				if(isFinish){
					return;
				}

				// The loading view is hidden on any success callback. When the state is false,
				// nothing else on screen changes.
				mLoadingView.setVisibility(View.GONE);
				if (result.state) {

					JSONArray mata = result.orginData.optJSONArray("data");

					JSONObject data = result.orginData;
					// The total and the mall URL are read from the top level of the reply, beside
					// the "data" array.
					String integral = data.optString("integral");
					String jifen_url = data.optString("jifen_url");
					integral_text.setText(integral);

					if (mata!=null) {
						bannerData.clear();

						for (int i = 0; mata != null && i < mata.length(); i++) {

							JSONObject jsonObject = mata.optJSONObject(i);

							if (jsonObject != null) {
								// Each entry is parsed into an ArticleItem and then remapped: name
								// becomes the title, score the content, status the type (1 means
								// done) and action the tag, which the detail screen uses to choose
								// its text. Entries that are not objects are skipped.
								ArticleItem item = ArticleItem.parse(jsonObject.toString());
								String name = jsonObject.optString("name");
								String icon = jsonObject.optString("icon");
								String score = jsonObject.optString("score");

								/**
								 * status 存为任务类型：status=1 表示任务已完成，
								 * 详情页中按钮置灰，即“已签到”
								 */
								int status = jsonObject.optInt("status");
								int action = jsonObject.optInt("action");
								item.setTitle(name);
								item.setIcon(icon);
								item.setContent(score);
								item.setType(status);

								item.setTag(action);
								bannerData.add(item);
								item.orginData = "" + jsonObject.toString();

							}
						}
					}
					// The adapter is updated whenever the reply carries a "data" array, so an
					// empty array also clears the rows it shows.
					if (mata != null) {
						intehrallistAdapter.setListContentData(bannerData);
						intehrallistAdapter.notifyDataSetChanged();
					}

					// An empty or missing mall URL hides the entry text; otherwise the listener
					// takes the URL before it is attached.
					if (!TextUtils.isEmpty(jifen_url)) {

						listener.jifen_url = jifen_url;
						jinrujifenshangcheng.setOnClickListener(listener);

					} else {

						jinrujifenshangcheng.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void Failure(Object obj) {

				// Failures go through otherData, so both paths hide the loading view and show the
				// same error toast, unless the screen has already closed.
				otherData("");

			}

			@Override
			public void otherData(String result) {
				if(isFinish){
					return;
				}
				mLoadingView.setVisibility(View.GONE);
				ToastUtil.show(MyIntegralActivty.this, R.string.getscore_error);

			}

		}, new BaseMessageReciver());

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(view.getContext(), DayIntegralActivty.class);
		// The position indexes bannerData, which matches the adapter rows because every refresh
		// with a "data" array pushes the list to it.
		intent.putExtra("task", bannerData.get(position));
		view.getContext().startActivity(intent);

	}

	/**
	 * Opens the points mall. It builds a throwaway item of type 4 whose title and summary are the
	 * mall label and whose URL is the one stored from the last reply, then hands it to the shared
	 * news-opening helper.
	 */
	class IntegralMall implements View.OnClickListener {
		String jifen_url;

		@Override
		public void onClick(View v) {

			ArticleItem articleItem = new ArticleItem();
			articleItem.setType(4);
			articleItem.setLinkNews(false);
			articleItem.setTitle(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
			articleItem.setSummary(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
			articleItem.setUrl(jifen_url);
			NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, null, 1, false, false);
		}

	}

}
