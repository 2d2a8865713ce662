/*
 * Base RecyclerView holder with helpers that list rows share. One helper turns a comment count
 * into a short display string. The other two style a type label TextView with a tinted background
 * whose color comes from the server configuration. The label helpers return true only once they
 * have applied the tinted style, so a false result tells the caller to use its own default
 * styling.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    /**
     * 格式化评论数量
     *
     * @param mContext    上下文
     * @return 对应的评论字符串
     */
    public String serializeCommentNum(long commentcount,Context mContext, ArticleItem item){
        // max is the ten-thousand threshold read from resources, and max/10 (integer division) is
        // the thousand threshold. For example, if max were 10000: 25000 gives 2.5 plus the
        // ten-thousands suffix, 3000 gives 3 plus the thousands suffix (the #.# pattern drops a
        // trailing .0), and 999 stays 999.
        int max = mContext.getResources().getInteger(R.integer.tenthousands_commentnum);
        String commentstr = mContext.getResources().getString(R.string.commentstr);
        String tenthousands = mContext.getResources().getString(R.string.tenthousands_en);
        String thousands = mContext.getResources().getString(R.string.thousands_en);
        DecimalFormat df = new DecimalFormat("#.#");//保留一位小数点
        if (commentcount >= max) {
            double value = commentcount / (max * 1.0);
            if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowComment)
                return df.format(value) + tenthousands + commentstr;
        }else if(commentcount>=max/10){
            double value = commentcount / (max / 10.0);
            if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowComment)
                return df.format(value) + thousands + commentstr;
        }else{
            // Negative counts are clamped to 0, so the plain branch never shows a minus sign.
            if(commentcount<=0)commentcount = 0;
        }
        // With no show switch, or a switch that disallows comments, the scaled branches fall
        // through to here and the result is an empty string.
        if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowComment)
            return commentcount + commentstr;
        else
            return "";
    }

    public boolean setNewsTagLabelBg(@NotNull TextView newsTypeLabel, int newsType){
        // binarySearch assumes the special type array is sorted. A non-negative index means the
        // type is one of the special types that gets the tinted tag.
        int index = Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType);
        // The default border is applied first, so it stays in place whenever the method returns
        // false.
        newsTypeLabel.setBackgroundResource(R.drawable.type_item_biankuang);//默认背景
        if(index>=0&&newsTypeLabel!=null
                &&!Utility.checkLanguageCodeEquals(newsTypeLabel.getResources().getString(R.string.
                language_jx),newsTypeLabel.getContext())) {
            // Any failure, such as a tag color string that Color.parseColor rejects, is caught.
            // The method then returns false with the default border still set.
            try{
                Drawable drawable=  ContextCompat.getDrawable(newsTypeLabel.getContext(),R.drawable.newstag_bgshape);
                int labelColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsTypeLabel.getContext()).getTag_color());
                drawable = Utility.tintDrawable(labelColor,drawable);
                newsTypeLabel.setBackground(drawable);
                newsTypeLabel.setTextColor(labelColor);
                newsTypeLabel.setText(NewsTypeTitle.newstypetitle(newsType,newsTypeLabel.getContext()));
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 专用于列表标签布局，自定义标签样式（颜色根据服务端配置）
     */
    protected final boolean setSpecialCustomMark(ArticleItem item, TextView newsTypeLabel) {
        // A tag is shown only when the item has a non-empty list tag that differs from the
        // default_tag resource string. Otherwise nothing is touched, and false lets the caller
        // style the label itself.
        if(item.getCustomColumns()!=null&&!TextUtils.isEmpty(item.getCustomColumns().getListTag())){
            if(!(newsTypeLabel.getResources().getString(R.string.default_tag)).equals(item.getCustomColumns().getListTag())) {
                newsTypeLabel.setVisibility(View.VISIBLE);
                try {
                    Drawable drawable = ContextCompat.getDrawable(newsTypeLabel.getContext(), R.drawable.newstag_bgshape);
                    int labelColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsTypeLabel.getContext()).getTag_color());
                    drawable = Utility.tintDrawable(labelColor, drawable);
                    newsTypeLabel.setBackground(drawable);
                    newsTypeLabel.setTextColor(labelColor);
                    newsTypeLabel.setText(item.getCustomColumns().getListTag());
                    return true;
                } catch (Exception e) {
                    // On failure the default border is restored, but the label stays visible and
                    // false is returned, so the caller falls back to its type-based label.
                    e.printStackTrace();
                    newsTypeLabel.setBackgroundResource(R.drawable.type_item_biankuang);//默认背景
                }
            }
        }
        return false;
    }
}
