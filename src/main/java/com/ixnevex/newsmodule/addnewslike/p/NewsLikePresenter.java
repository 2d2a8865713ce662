package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻点赞的状态维护器
 */
public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {

    public AddLikeDataInvoke addLikeDataInvoke;

    /**
     * Java picks this overload for a single updater rather than the varargs one; the list is
     * already built because field initialisers run before constructor bodies.
     */
    public NewsLikePresenter(Context context, ILikesNumUpdate updater) {
        addLikeDataInvoke = new AddLikeDataInvoke(this, context);
        likesNumUpdate.add(updater);
    }

    public NewsLikePresenter(Context context, ILikesNumUpdate... updaters) {
        addLikeDataInvoke = new AddLikeDataInvoke(this, context);
        // A null array is tolerated by the loop test and adds no updaters.
        for (int index = 0; updaters != null && index < updaters.length; index++) {
            likesNumUpdate.add(updaters[index]);
        }
    }

    public List<ILikesNumUpdate> likesNumUpdate = new ArrayList<ILikesNumUpdate>();

    @Override
    public void success(AddLikeDataInvoke.AddLikeDataReciver datas) {
        // Every result goes to all registered updaters in the order they were added.
        for (ILikesNumUpdate update : likesNumUpdate) {
            update.updateLikesSuccess(datas);
        }
    }

    @Override
    public void fault(Object objData) {
        for (ILikesNumUpdate update : likesNumUpdate) {
            update.updateLikesFault(objData);
        }
    }

    /**
     * 初始化当前点赞点赞状态
     *
     * @param like        like
     * @param likeCount   likeCount
     * @param articleItem articleItem
     */
    public static void initLikes(AddLikeDataInvoke addLikeDataInvoke, ImageView like, TextView likeCount, ArticleItem articleItem, Context context) {
        // Shows the article's support count and wires tap handling for one like icon; requests go
        // to the given invoker, whose callback is whatever it was built with.
        long likes = articleItem.getSupportCount();
        // Negative counts are clamped, so a count of -3 is shown as "0".
        likes = likes > 0 ? likes : 0;
        // A zero count only clears the selected state, and a positive one only makes the text
        // visible; neither branch touches the other property.
        if (likes <= 0) {
            likeCount.setSelected(false);// 设置点赞状态未点赞
        } else {
            likeCount.setVisibility(View.VISIBLE);
        }
        likeCount.setText(String.valueOf(likes));
        // Each call makes a new listener, replacing any the icon already had.
        like.setOnClickListener(new LikeOnClickListener(addLikeDataInvoke, context, articleItem, like));
    }


    /**
     * 初始化当前点赞点赞状态
     *
     * @param like        like
     * @param likeCount   likeCount
     * @param articleItem articleItem
     */
    public static void initLikes(
            AddLikeDataInvoke addLikeDataInvoke,
            ImageView[] like,
            TextView likeCount[],
            ArticleItem articleItem,
            Context context) {
        // Applies the same rules as the single-view overload to every TextView and every
        // ImageView; the two arrays need not be the same length.
        long likes = articleItem.getSupportCount();
        likes = likes > 0 ? likes : 0;
        if (likes <= 0) {
            for (TextView textView : likeCount) {
                textView.setSelected(false);// 设置点赞状态未点赞

            }
        } else {
            for (TextView textView : likeCount) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        for (TextView textView : likeCount) {
            textView.setText(String.valueOf(likes));
        }

        for (ImageView imageView : like) {
            // Each icon gets its own listener, so each checks its own selected state on tap.
            imageView.setOnClickListener(new LikeOnClickListener(addLikeDataInvoke, context, articleItem, imageView));
        }
    }

    /**
     * like 监听
     */
    public static class LikeOnClickListener implements View.OnClickListener {
        protected AddLikeDataInvoke invoker;
        protected Context context;
        /**
         * The id is captured once here, so cancel uses this value while add reads it again from
         * articleItem.
         */
        protected long articleId;// 文章id
        protected ImageView like;
        ArticleItem articleItem;

        public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, ImageView like) {
            super();
            this.invoker = invoker;
            this.context = context;
            this.articleId = articleItem.getId();
            this.like = like;
            this.articleItem = articleItem;
        }

        /**
         * A tap does nothing while the invoker has a request pending. For a logged-in user the
         * icon's selected state chooses cancel or add; the listener itself does not change that
         * state.
         */
        public void onClick(View v) {
            UserInfo info = UserInfo.getUserInfo(context);
            if (invoker.isHaveResult()) {
                if (info.isLogin()) {
                    if (like.isSelected()) {
                        invoker.cancelNewsLike(articleId, info.getUserid());// 已经点过赞
                    } else {
                        invoker.addNewsLike(articleItem, info.getUserid());// 没有点过赞
                    }
                } else {
                    // Without login, a tourist-support value of 1 sends an add with an empty user
                    // id, so this path never cancels; any other value shows the login prompt
                    // instead.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTouristSupport() == 1) {
                        invoker.addNewsLike(articleItem, "");// 开启游客状态了
                    } else {
                        intoLogin(context);
                    }
                }
            }
        }

    }

    /**
     * Shows the please-login toast before starting the login flow.
     */
    public static void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    public int getIsSupport() {return isSupport;}

    public void setIsSupport(int isSupport) {this.isSupport = isSupport;}

    public int isSupport;
}
