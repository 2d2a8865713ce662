/*
 * Finds the share layer under root and then looks the four text views up inside that layer, not
 * under root, so only views within the layer are picked up. Callers fill the fields through the
 * public references.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.newsmodule.R;

/**
 * 评论分享图的版面：页面布局里一层隐藏的 commentShareLayer，分享时填入评论人、评论内容和文章标题，
 * 再画成图片（见 adaptor.comment.CommentShareTask）。root 可以是页面根视图，也可以就是这一层。
 */
public class ShareViewHolder {

    public View shareLayer;
    public TextView shareCommentUser;
    public TextView shareCommentContent;
    public TextView shareNewsTitle;
    public TextView shareNewsUrl;

    public ShareViewHolder(View root) {
        shareLayer = Utility.findViewById(root, R.id.commentShareLayer);
        shareCommentUser = (TextView) Utility.findViewById(shareLayer, R.id.shareCommentUser);
        shareCommentContent = (TextView) Utility.findViewById(shareLayer, R.id.shareCommentContent);
        shareNewsTitle = (TextView) Utility.findViewById(shareLayer, R.id.shareNewsTitle);
        shareNewsUrl = (TextView) Utility.findViewById(shareLayer, R.id.shareNewsUrl);
    }
}
