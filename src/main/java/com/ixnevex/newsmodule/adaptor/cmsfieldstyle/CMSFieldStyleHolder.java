/*
 * Picks one of four CMS row layouts for an ArticleItem and fills it. The constructor stores the
 * holder as the row view's tag. setCMSFieldStyle inflates the sub-tags while needInflate is true
 * and calls hideOther. It then hands the item to the tag that matches its custom style type.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

public class CMSFieldStyleHolder extends BaseCMSStyleTag {
    CMSFieldOnlyTitleTag cmsFieldOnlyTitleTag;//纯标题
    CMSFieldMultipleStyleTag cmsFieldMultipleStyleTag;//组图
    CMSFieldBigImgTag cmsFieldBigImgTag;//大图
    CMSFieldOnlyImgTag cmsFieldOnlyImgTag;//仅图片
    public boolean needInflate = true;
    public CMSFieldStyleHolder(View convertView) {
        super(convertView);
        convertView.setTag(this);
    }

    public void setCMSFieldStyle(ArticleItem articleItem) {
        //为空或者style为empty时候，不做处理
        if(articleItem == null || articleItem.getCmsCustomStyle() == null || articleItem.getCmsCustomStyle().getType() == 0) {
            return;
        }
        CMSStyleItemHandle handle = null;
        if(needInflate) inflate();
        hideOther();
        // Type 3 is title only, 2 is group images, 1 is big image and 4 is image only. Any other
        // type leaves handle null, so nothing is filled after hideOther.
        switch (articleItem.getCmsCustomStyle().getType()){
            case 3:
                handle = cmsFieldOnlyTitleTag;
                break;
            case 2:
                handle = cmsFieldMultipleStyleTag;
                break;
            case 1:
                handle = cmsFieldBigImgTag;
                break;
            case 4:
                handle = cmsFieldOnlyImgTag;
                break;
        }
        if(handle != null) handle.setCMSStyleItemData(articleItem);
    }

    /**
     * 隐藏视图
     */
    public void hide(){
        view.setVisibility(View.GONE);
    }

    /**
     * 绘制/获取子视图
     */
    @Override
    public void getView() {
        // Each sub-tag wraps its own container found inside this row.
        cmsFieldOnlyTitleTag = new CMSFieldOnlyTitleTag(view.findViewById(R.id.onlyTitleStyle));
        cmsFieldMultipleStyleTag = new CMSFieldMultipleStyleTag(view.findViewById(R.id.multipleImgStyle));
        cmsFieldBigImgTag  = new CMSFieldBigImgTag(view.findViewById(R.id.bigImgStyle));
        cmsFieldOnlyImgTag  = new CMSFieldOnlyImgTag(view.findViewById(R.id.onlyImageStyle));
    }
}
