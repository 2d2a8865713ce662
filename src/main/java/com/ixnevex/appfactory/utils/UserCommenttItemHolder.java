/*
 * Binds one user comment to a list row. The constructor looks up the row's views once, and
 * setItemHolderData fills them from a UserCommentitem plus the stored UserInfo, whose nickname and
 * avatar appear on every row. When the server config enables areas, parts of the comment's
 * comma-separated area_grade are joined according to the configured area_type levels. Tapping the
 * anonymous badge opens a confirmation popup whose confirm button sends the cancel-anonymity
 * request, and tapping the title area opens the linked article through NewsItemClickUtils.
 */
package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.GlideRoundImage;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.model.UserCommentitem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class UserCommenttItemHolder {
    public GlideRoundImage header_icon;
    public TextView commentUser;
    public TextView commentArea;
    public TextView commentTime;
    public TextView commentContent;
    public TextView user_comment_url;
    public TextView anonymous;
    View rootVIew;
    LinearLayout mTitleLayout;
    /**
     * Holds the configured area levels, such as "1","2","3", read once at construction. It is null
     * when areas are disabled or area_type is empty.
     */
    protected String[] areaTypes;


    public UserCommenttItemHolder(View rootView) {
        this.rootVIew = rootView;
        header_icon = (GlideRoundImage) Utility.findViewById(rootView, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(rootView, R.id.commentUser);
        commentArea = (TextView) Utility.findViewById(rootView, R.id.commentArea);
        commentTime = (TextView) Utility.findViewById(rootView, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(rootView, R.id.commentContent);
        user_comment_url = (TextView) Utility.findViewById(rootView, R.id.user_comment_url);
        anonymous = (TextView) Utility.findViewById(rootView, R.id.anonymous);
        mTitleLayout = (LinearLayout) Utility.findViewById(rootView, R.id.usercoment_ll2);
        // This must run after rootVIew is assigned, because initArea reads the config through
        // rootVIew's context.
        areaTypes = initArea();


    }

    public void setItemHolderData(final UserCommentitem commentItem, final Context context) {

        commentContent.setText(commentItem.getContent());
        // The add time is expected in yyyy-MM-dd HH:mm:ss form before DateParse.newsdays2 formats
        // it.
        commentTime.setText(DateParse.newsdays2(commentItem.getAddTime(), "yyyy-MM-dd HH:mm:ss", context));
        UserInfo userInfo = UserInfo.getUserInfo(context);
        String nickeName = userInfo.getNickname();
        commentUser.setText(nickeName);
        user_comment_url.setText(commentItem.getTitle());
        commentContent.setText(commentItem.getContent());

        // The avatar comes from the logged-in user's info, not from the comment item, and the
        // default drawable is passed to load along with the URL.
        String header = userInfo.getAvatar();
        Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login);
        header_icon.load(header, defaultDrawable);

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            if (commentItem.getArea_grade() == null || TextUtils.isEmpty(commentItem.getArea_grade()) == true) {
                commentArea.setVisibility(View.GONE);
            } else {
                // Each area_type value picks one position of area_grade: "1" takes the first part,
                // "2" the second, "3" the third and "4" the fourth. A level whose part is missing
                // is skipped, and the parts are joined with no separator.
                String[] areas = commentItem.getArea_grade().split(",");
                String area = "";
                // If no area types are configured, the text stays empty, yet the view below is
                // still made visible.
                if (areaTypes == null || areas == null) {
                } else {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1") && areas.length > 0) {
                            area = area + areas[0];
                        } else if (areaTypes[i].equals("2") && areas.length > 1) {
                            // With area types "1","2" and area_grade "X,X,Z", the second part
                            // equals the first and is left out, which gives "X" rather than "XX".
                            // With "X,Y,Z" and types 1,2,3 the result is "XYZ".
                            if (areas[0].equals(areas[1]) && areaTypes[0].equals("1") && areaTypes[1].equals("2")) {

                            } else {
                                area = area + areas[1];
                            }
                        } else if (areaTypes[i].equals("3") && areas.length > 2) {
                            area = area + areas[2];
                        } else if (areaTypes[i].equals("4") && areas.length > 3) {
                            area = area + areas[3];
                        }
                    }
                }
                commentArea.setText(area);
                commentArea.setVisibility(View.VISIBLE);
            }

        } else {
            commentArea.setVisibility(View.GONE);
        }

        //匿名
        if (context.getResources().getString(R.string.needAnonymous).equals("0")) {
            anonymous.setVisibility(View.GONE);
        } else {
            if (commentItem.getAnonymous_flag() == 1) {
                anonymous.setVisibility(View.VISIBLE);
            } else {
                anonymous.setVisibility(View.GONE);
            }
        }

        // The listener is attached even when the badge is hidden, and it opens the confirmation
        // popup for this comment's id.
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniDialog(commentItem.getId(), anonymous, context);

            }
        });
//        标题响应事件
        setOnTitleClickListener(commentItem, context);
    }


    /**
     * Returns the comma-split area_type only when the server config has is_area equal to 1 and
     * area_type is not empty. Otherwise it returns null.
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {

            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getArea_type();
            if (TextUtils.isEmpty(areaType) == false) {
                return areaType.split(",");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    protected void iniDialog(final long commentid, final TextView anonymous, final Context mContent) {
        View mView = View.inflate(mContent, R.layout.cancel_anonymity_dialog_layout, null);
        TextView sureButton = (TextView) mView.findViewById(R.id.sureButton);
        TextView cancleButton = (TextView) mView.findViewById(R.id.cancleButton);
        final PopupWindow popWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
        // 确定
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // The popup is dismissed before the request starts, so it closes whether or not
                // the request succeeds.
                cancleAnonymous(commentid, anonymous, mContent);
            }
        });
        // 取消
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //设置点击外面，自己消失
        ColorDrawable cd = new ColorDrawable(0x000000);
        popWindow.setBackgroundDrawable(cd);
        // The context must be an Activity, because its decor view anchors the popup at the center
        // of the window.
        View rootview = ((Activity) mContent).getWindow().getDecorView();
        popWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }

    protected void cancleAnonymous(final long commentid, final TextView anonymous, final Context mContent) {
        // Sends the comment id with 0 as the second argument. Failure and other data are ignored,
        // so in those cases the badge stays visible and no message is shown.
        DataInvokeUtil.cancleAnonymous(commentid, 0, new LoadNetworkBack<BaseMessageReciver>() {

            @Override
            public void Failure(Object o) {

            }

            @Override
            public void Suceess(BaseMessageReciver baseMessageReciver) {
                if (baseMessageReciver.state) {
                    anonymous.setVisibility(View.GONE);
                    Toast.makeText(mContent, R.string.cancel_anonymous_success, Toast.LENGTH_LONG).show();
                } else {
                    // When state is false, the message comes from the error object of the original
                    // JSON and is shown as a toast.
                    JSONObject error = baseMessageReciver.orginData.optJSONObject("error");
                    String message = error.optString("message");
                    Toast.makeText(mContent, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void otherData(String s) {

            }

        }, new BaseMessageReciver());

    }

    protected void setOnTitleClickListener(final UserCommentitem commentItem, final Context context) {
        /**
         * mTitleLayout点击事件
         * 跳转到评论相关联的新闻页
         */
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id, type and URL are copied from the comment, and the parent id is the
                // article id as text. An empty CatalogItem is passed along with them.
                ArticleItem articleItem = new ArticleItem();
                articleItem.setId(commentItem.getArticleid());
                articleItem.setType(commentItem.getType());
                articleItem.setUrl(commentItem.getURL());
                articleItem.setParentId(commentItem.getArticleid() + "");
                CatalogItem catalogItem = new CatalogItem();
                NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
            }
        });
    }

}
