/*
 * Android list adapter that shows replies to a comment, one row per JSONObject in an internal
 * JSONArray. setData replaces that array and setDataAll appends to it, and getView binds each row
 * through a ViewHolder that reads fields such as content, nickName, create, area_grade, issupport
 * and supports. Tapping a row's text opens a popup whose callbacks reply, share or copy. Tapping
 * the like icon sends a support request, edits the item's JSON in place and calls
 * notifyDataSetChanged so the row redraws. The flags microLive, isSpider and isDetails pick the
 * layout and which controls show, and area labels follow an area-type list read from the server
 * config once, at construction.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrelia.app.user.model.UserInfo;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplaysAdapter extends BaseAdapter {
	Context mContext;
	public ShareViewHolder mShareViewHolder;
	/**
	 * Area-level codes such as "1" to "4", split from the config's area type; null when areas are
	 * off or the setting is empty, which makes setData build an empty area string.
	 */
	protected String[] areaTypes;
	public String newsTitle;
    boolean isDetails = false;
	/**
	 * Copied into every bound item as its "cmid" field.
	 */
	public String commentid = "";
	public String mShareUrl = null;
	/**
	 * Passed to the comment popup to say whether it offers a share action.
	 */
	public boolean needShare = true;
	/**
	 * When true, rows use the micro layout and hide the area text and the avatar.
	 */
	public boolean microLive = false;
	/**
	 * When true, the like count and like icon are hidden on every row.
	 */
	public boolean isSpider = false;
	public ReplaysAdapter(Context context) {
		mContext = context;
		// mContext must be assigned first, because initArea reads the server config through it.
		areaTypes = initArea();
	}
	public ReplaysAdapter(Context context, boolean spider) {
		this(context, false, spider);
	}
	public ReplaysAdapter(Context context, boolean isMicro, boolean spider) {
		this(context);
		isSpider = spider;
		microLive = isMicro;
	}
    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify afterwards
     * or the ListView keeps showing the old rows.
     */
    public void setData(JSONArray array, boolean isDetails) {
        mArray = null;
        mArray = array;
        this.isDetails = isDetails;
    }
	public void setDataAll(JSONArray array, boolean isDetails) {
		// Appends to the current rows. If the join fails, mArray becomes null and getCount reports
		// 0.
		mArray = joinJSONArray(mArray, array);
		this.isDetails = isDetails;
		notifyDataSetChanged();
	}

	/**
	 * Concatenates two arrays by serialising each element and reparsing the result. Every element
	 * must be a JSONObject, or the cast throws. A null mData counts as empty. Any other exception,
	 * including a null array, makes this return null, so setDataAll then clears the list.
	 */
	public static JSONArray joinJSONArray(JSONArray mData, JSONArray array){
		StringBuffer buffer = new StringBuffer();
		JSONArray array1 = null;

		try{
			int len = mData == null ? 0 : mData.length();
			for (int i = 0; i < len; i++){
				JSONObject obj1 = (JSONObject) mData.get(i);
				if (i == len-1){
					buffer.append(obj1.toString());
				}else{
					buffer.append(obj1.toString()).append(",");
				}
			}

			int len1 = array.length();
			// A comma goes between the two parts only when both are non-empty; for example, two
			// old items and one new one give "{a},{b}" + "," + "{c}".
			if (len > 0 && len1 > 0){
				buffer.append(",");
			}
			for (int i = 0; i < len1; i++){
				JSONObject obj1 = (JSONObject) array.get(i);
				if (i == len1 -1){
					buffer.append(obj1.toString());
				}else{
					buffer.append(obj1.toString()).append(",");
				}
			}
			// Wrapping the buffer gives "[{a},{b},{c}]", which is reparsed into a new array.
			buffer.insert(0, "[").append("]");
			array1 = new JSONArray(buffer.toString());
		}catch (Exception e){

		}
		return array1;

	}

    private JSONArray mArray;

    @Override
    public int getCount() {
        return mArray == null ? 0 : mArray.length();
    }
    /**
     * Used by the popup's reply action, so it must be set before a user taps reply.
     */
    CommentItemHolder.OnReplyListener mOnReplyListener;
    public void setOnReplyListener(CommentItemHolder.OnReplyListener onReplyListener) {
        mOnReplyListener = onReplyListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0 for every row, so callers must read rows from
        // mArray rather than through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to the parent's context when the adapter was built without one.
        if (mContext == null && parent != null) {
            mContext = parent.getContext();
        }

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
			if (microLive){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_itemcontent_micro, null);
			}
			else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_itemcontent, null);
			}

            holder.commentContent = (TextViewX) convertView.findViewById(R.id.commentContent);
			holder.likeNum = (TextViewX) convertView
                    .findViewById(R.id.likeNum);
			holder.mAuthorLogo = (ImageView) Utility.findViewById(convertView,
					R.id.authorLogo);
			holder.commentArea = (TextViewX) convertView.findViewById(R.id.commentArea);
			holder.commentTime = (TextViewX) convertView
					.findViewById(R.id.commentTime);
            holder.commentUser = (TextViewX) convertView.findViewById(R.id.commentUser);
            holder.isUser =(TextViewX) convertView.findViewById(R.id.isUser);
            holder.targetUser = (TextViewX) convertView.findViewById(R.id.targetUser);
            holder.header_icon = (ImageView) convertView.findViewById(R.id.header_icon);
            holder.likeAction = (ImageView) convertView.findViewById(R.id.likeAction);
			holder.commentMainInfo = Utility.findViewById(convertView, R.id.commentMainInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // header_icon follows isDetails, but the isSpider lines below run later and override it,
        // so they alone decide whether likeNum and likeAction show.
        holder.header_icon.setVisibility(isDetails ? View.VISIBLE : View.GONE);
		holder.likeNum.setVisibility(isDetails ? View.VISIBLE : View.GONE);
		holder.likeAction.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeNum.setVisibility(isSpider ? View.GONE : View.VISIBLE);
        holder.likeAction.setVisibility(isSpider ? View.GONE : View.VISIBLE);
		// The row position is stored as the tag on both clickable views; the popup listener reads
		// it back as an Integer.
		holder.commentContent.setTag(position);
		holder.commentMainInfo.setTag(position);

        try {
            JSONObject item = mArray.getJSONObject(position);
            holder.setData(item);
            if (isDetails) {
                // The grey background is set only in details mode.
                convertView.setBackgroundColor(0xfff7f7f7);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
		// Runs after setData so that micro mode hides the area and avatar even where setData made
		// them visible.
		if (microLive){
			holder.commentArea.setVisibility(View.GONE);
			holder.header_icon.setVisibility(View.GONE);
		}
        return convertView;
    }

	class ViewHolder {
		UpvoteCommentDataInvoker commentDataInvoker;

		TextViewX commentContent;
		TextViewX commentUser;
		TextViewX commentTime;
		TextViewX commentArea;
		TextViewX likeNum;
		ImageView header_icon;
		TextViewX isUser;
		TextViewX targetUser;
		ImageView mAuthorLogo;
		ImageView likeAction;
		View commentMainInfo;
		JSONObject mItem;
		/**
		 * Cached issupport value of the bound item; 0 means not yet liked.
		 */
		int isSupports;
		CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
			@Override
			public void onPraise() {
			}
			@Override
			public void onReply() {
				// Passes the whole bound item, including the "cmid" added in setData, to the reply
				// listener.
				mOnReplyListener.onComment(mItem);
			}

			@Override
			public void onShare() {
				Log.w("zxd", "" + mItem);
				// Builds the share item from the bound reply, the news title and the share URL set
				// on the adapter.
				final ShareCommentItem shareCommentItem = ShareCommentItem.create(mItem, newsTitle, mShareUrl);
				new CommentShareTask(mContext, mShareViewHolder, shareCommentItem);
			}
			@Override
			public void onCopy() {
				try {
					//创建ClipData对象
					ClipData mClipData = ClipData.newPlainText("text", commentContent.getText().toString());
					//得到ClipboardManager
					ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					//添加ClipData对象
					mClipboardManager.setPrimaryClip(mClipData);
					ToastUtil.show(mContext, com.ixnevex.newsmodule.R.string.copycommenttips);
				}
				catch (Exception e) {

				}
			}
		};
		protected void intoLogin(Context context) {
			ToastUtil.show(context, R.string.please_login);
			LoginUtils.invokeLogin(context);
		}
		/**
		 * Withdraws the like: sends a delete to the support endpoint with the reply_id and type
		 * "4", then updates the row locally without waiting for a response.
		 */
		private void getDelete(){
			UserInfo user = UserInfo.getUserInfo(mContext);
			if (user.isLogin()) {
				String interfaces = "/api/comment/support?";
				RequestParams params = new RequestParamsX();
				params.put("id", mItem.optString("reply_id"));
				params.put("type", "4");
				params.put("uid", user.getUserid());
				HTTPClient helper = new HTTPClient();
				helper.deleteData(DataInvokeUtil.ServerURL + interfaces, params, new LoadNetworkBack<ReplyListHelper>() {
					@Override
					public void Suceess(ReplyListHelper obj) {

					}

					@Override
					public void Failure(Object obj) {

					}
					@Override
					public void otherData(String date) {

					}

				}, new ReplyListHelper());
			} else {
				intoLogin(mContext);
			}

			UserInfo.getUserInfo(mContext);
			likeNum.setTextColor(0xff999999);
			Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
			likeAction.setImageDrawable(drawable);
			// Local update, for example supports 5 becomes 4 and issupport becomes 0.
			// notifyDataSetChanged then rebinds the row, which resets the like icon's tag to 0 so
			// that the next tap calls getPost.
			int Supports_num = mItem.optInt("supports");
			mItem.remove("supports");
			mItem.remove("issupport");
			try {
				mItem.put("supports", Supports_num-1);
				mItem.put("issupport", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}
		/**
		 * Adds a like with a post to the same endpoint and parameters as getDelete. The local
		 * change happens only when the user is logged in.
		 */
		private void getPost(){
			UserInfo user = UserInfo.getUserInfo(mContext);
			if (user.isLogin()) {
				String interfaces = "/api/comment/support?";
				RequestParams params = new RequestParamsX();
				params.put("id", mItem.optString("reply_id"));
				params.put("type", "4");
				params.put("uid", user.getUserid());
				HTTPClient helper = new HTTPClient();
				helper.postData(DataInvokeUtil.ServerURL + interfaces, params, new LoadNetworkBack<ReplyListHelper>() {
					@Override
					public void Suceess(ReplyListHelper obj) {

					}

					@Override
					public void Failure(Object obj) {

					}

					@Override
					public void otherData(String date) {


					}

				}, new ReplyListHelper());
			} else {
				intoLogin(mContext);
			}
			UserInfo currentUser = UserInfo.getUserInfo(mContext);
			if (!currentUser.isLogin()) {
				intoLogin(mContext);
			} else {
				likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
				Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
				drawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), drawable);
				likeAction.setImageDrawable(drawable);
				int Supports_num = mItem.optInt("supports");
				mItem.remove("supports");
				mItem.remove("issupport");
				try {
					// For example, supports 4 becomes 5 and issupport becomes 1. After the redraw
					// the tag is 1, so the next tap goes to getDelete.
					mItem.put("supports", Supports_num + 1);
					mItem.put("issupport", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}
		}
		void setData(JSONObject item) {
			if (item != null) {
				mItem = item;

				try {
					// Writes the adapter's commentid into the shared JSON item, so the array held
					// by the adapter is changed too.
					mItem.put("cmid", commentid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commentContent.setText(item.optString("content"));
				View.OnClickListener openPopListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the popup opens, it is told whether this reply is already liked.
						CommentPopFactroy.getInstance().pKey = item.optInt("issupport");
						CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), commentMainInfo, (Integer)v.getTag(), mOnSelectListener, true, needShare);
					}
				};
				commentContent.setOnClickListener(openPopListener);
				commentMainInfo.setOnClickListener(openPopListener);
				commentTime.setText(DateParse.newsdays2(item.optString("create"), "yyyy-MM-dd HH:mm", mContext));
				// Area text shows only when the server config enables areas and the item has an
				// area_grade.
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
					String strArea = item.optString("area_grade");
					if (strArea != null && !TextUtils.isEmpty(strArea)) {
						String[] areas = strArea.split(",");
						String area = "";
						if (areaTypes != null && areas != null) {
							// Builds the label by walking the configured types in order and taking
							// the matching comma part. With types "1,2,3" and area_grade "A,A,B",
							// type 1 adds "A", type 2 is skipped because the first two parts are
							// equal and the types start with "1","2", and type 3 adds "B", giving
							// "AB".
							for (int i = 0; i < areaTypes.length; i++) {
								if (areaTypes[i].equals("1") && areas.length > 0) {
									area += areas[0];
								} else if (areaTypes[i].equals("2") && areas.length > 1) {
									if (!(areas[0].equals(areas[1]) && areaTypes[0].equals("1") && areaTypes[1].equals("2"))) {
										area += areas[1];
									}
								} else if (areaTypes[i].equals("3") && areas.length > 2) {
									area += areas[2];
								} else if (areaTypes[i].equals("4") && areas.length > 3) {
									area += areas[3];
								}
							}
						}
						commentArea.setText(area);
						commentArea.setVisibility(View.VISIBLE);
					} else {
						commentArea.setVisibility(View.GONE);
					}
				} else {
					commentArea.setVisibility(View.GONE);
				}
				commentUser.setText(item.optString("nickName"));
				// The author badge shows only when addUserLeaveFlag is the string "1".
				if ("1".equals(item.optString("addUserLeaveFlag"))){
					mAuthorLogo.setVisibility(View.VISIBLE);
				}
				else{
					mAuthorLogo.setVisibility(View.GONE);
				}
				isSupports = item.optInt("issupport");
				if(item.optInt("issupport") == 0) {
					Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
					likeAction.setImageDrawable(drawable);
				} else {
					Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
					drawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), drawable);
					likeAction.setImageDrawable(drawable);
				}
				// The tag holds the like state that the click listener reads, and each rebind
				// refreshes it from the item's issupport.
				likeAction.setTag(isSupports);

				likeAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int key = (Integer) v.getTag();
						if (key == 0) {
							getPost();
						}else {
							getDelete();
						}
					}
				});
				// optString returns "" for a missing key, so replies with no target hide both the
				// isUser and targetUser labels.
				String target = item.optString("reply_nickname");
				if (!target.equals("")) {
		            isUser.setVisibility(View.VISIBLE);
		            targetUser.setVisibility(View.VISIBLE);
		            targetUser.setText(target);
		        } else {
		            isUser.setVisibility(View.GONE);
		            targetUser.setVisibility(View.GONE);
		        }
				// The like count and avatar are filled in only in details mode, and the avatar
				// uses a placeholder until its image loads.
				if (isDetails) {
					likeNum.setText(item.optString("supports"));
					Drawable holderLogo = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
					GlideUtils.loadUrl(item.optString("avatar"), header_icon, null, holderLogo, false, true);
		        }
			}
		}
	}
	// 加载地域配置；
	protected String[] initArea() {
		// Runs from the constructor, so it uses whatever config is present when the adapter is
		// created, and later config changes are not picked up.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
			String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getArea_type();
			if (!TextUtils.isEmpty(areaType)) {
				return areaType.split(",");
			}
		}
		return null;
	}
}
