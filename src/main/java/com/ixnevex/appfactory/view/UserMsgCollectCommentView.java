/*
 * Compound view that inflates one layout holding message, collection and comment counters with
 * their group containers. It exposes them as public fields so callers can set counts and toggle
 * visibility.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;

public class UserMsgCollectCommentView extends RelativeLayout{
    public TextView commentCount;
    public TextView collectionCount;
    public TextView msgCount;
    public View commentGroup;
    public View collectionGroup;
    public View msgGroup;


    public UserMsgCollectCommentView(Context context) {
        super(context);
        addConetntView(context);
    }

    public UserMsgCollectCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addConetntView(context);

    }

    public UserMsgCollectCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addConetntView(context);
    }

    protected void addConetntView(Context context){
        // Clearing children first keeps the layout from being added twice if addConetntView runs
        // again.
        removeAllViews();
        // Inflating with this as root attaches the layout's views directly to this RelativeLayout,
        // so the lookups below find them.
        inflate(context, R.layout.layout_comment_collection_msg, this);
        msgCount = (TextView)findViewById(R.id.msgCount);
        msgCount.getPaint().setFakeBoldText(true);
        msgGroup = findViewById(R.id.msgGroup);
        // The message group starts hidden; the collection and comment groups keep the layout's own
        // visibility.
        msgGroup.setVisibility(View.GONE);

        collectionCount = (TextView)findViewById(R.id.collectionCount);
        collectionCount.getPaint().setFakeBoldText(true);
        collectionGroup = findViewById(R.id.collectionGroup);

        commentCount = (TextView)findViewById(R.id.commentCount);
        commentCount.getPaint().setFakeBoldText(true);
        commentGroup = findViewById(R.id.commentGroup);
    }
}
