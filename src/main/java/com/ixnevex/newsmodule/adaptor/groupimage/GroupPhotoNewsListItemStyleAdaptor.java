/*
 * Binds gallery rows of a news list in one of three ways: the catalog's big-image extra style with
 * a photo-count label, a CMS field style when the item carries one, or the default style. The
 * default style inflates a three-image or single-image layout depending on the server's
 * content_list_images value. Photo counts are recomputed per article id in photoCounts each time
 * notifyDataSetChanged runs, before the base class redraws rows. Each sub-layout starts as a
 * ViewStub and is inflated on first use, after which the holder field points at the real view.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 图集新闻列表的控制类。
 * 栏目扩展样式为大图并显示图片张数；默认样式按服务端 content_list_images 选择三小图（"1"）或单小图。
 */
public class GroupPhotoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * 扩展样式下每个图集的图片张数（稿件 id → 张数），由 setExtraStyleExtendField 根据当前列表计算
     */
    protected final Map<Long, Integer> photoCounts = new HashMap<>();

    public GroupPhotoNewsListItemStyleAdaptor() {
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts are rebuilt first so the rows redrawn by super read the current list.
        setExtraStyleExtendField();
        super.notifyDataSetChanged();
    }

    /**
     * 扩展样式需要的字段：统计当前列表中每个图集的图片张数。需在 setListContentData 之后调用。
     */
    public void setExtraStyleExtendField() {
        // The map is cleared on every call, so counts never outlive the list they came from.
        photoCounts.clear();
        // Without a catalog extra style or list data the map stays empty; counts are only read by
        // the extra style branch.
        if (catalogItem == null || catalogItem.getCatalogStyle() <= 0 || getListContentData() == null) {
            return;
        }
        for (ArticleItem item : getListContentData()) {
            if (item.getType() == 2 && !TextUtils.isEmpty(item.getImage())) {
                try {
                    // The image field is parsed as a JSON array and its length is used, so an
                    // array of three entries stores 3 for that id; a parse failure stores nothing.
                    photoCounts.put(item.getId(), new JSONArray(item.getImage()).length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        PhotoImageNewsViewHolder holder = (PhotoImageNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new PhotoImageNewsViewHolder(convertView);
            // The essence flag is copied only when the holder is created.
            holder.isEssenceList = isEssenceList;
            convertView.setTag(holder);
        }
        setViewHolderData(convertView, holder, articleItem);
    }

    /**
     * 设置holder数据
     *
     * @param convertView 父view
     * @param holder      holder管理类
     * @param articleItem 数据实体类
     */
    public void setViewHolderData(View convertView, PhotoImageNewsViewHolder holder, ArticleItem articleItem) {
        // The CMS style is hidden first and shown again only by the CMS branch.
        holder.cmsFieldStyleHolder.hide();

        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        // The essence list always skips the extra style.
        if (catalogStyle > 0 && !holder.isEssenceList) {
            holder.extraPhotoGroupStyle.setVisibility(View.VISIBLE);
            holder.defaultPhotoGroupStyle.setVisibility(View.GONE);
            holder.hideExtraStyleAllChildView();
            GroupPhotoNewsExtraStyleHolder extraStyleHolder = holder.extraStyleHolder;
            if (extraStyleHolder.extraPhotoGroupStyleLayout instanceof ViewStub) {
                // The stub is inflated once; from then on the field holds the real layout and
                // later binds skip this step.
                extraStyleHolder.extraPhotoGroupStyleLayout = ((ViewStub) extraStyleHolder.extraPhotoGroupStyleLayout).inflate();
                extraStyleHolder.initExtraStyleHolderTag();
            }
            ExtraBaseStyleViewHolderTag tag = extraStyleHolder.extraStyleHolderTag;
            setExtraStyleNewsItemData((ViewGroup) extraStyleHolder.extraPhotoGroupStyleLayout, tag, articleItem);
            // 右下角显示图片张数
            Integer count = photoCounts.get(articleItem.getId());
            // No count, or a count of zero, leaves the label untouched by this bind.
            if (count != null && count > 0) {
                tag.videoDurationTxt.setText(tag.videoDurationTxt.getResources().getString(R.string.newslists_photo_count, count));
                tag.videoDurationTxt.setVisibility(View.VISIBLE);
            }
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraPhotoGroupStyle.setVisibility(View.GONE);
            holder.defaultPhotoGroupStyle.setVisibility(View.VISIBLE);
            holder.hideDefaultStyleAllChildView();
            // Server value "1" picks the three-image layout; any other value, including null,
            // picks the single image.
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_images())) {
                // 三小图样式
                if (holder.basePhotoGroupMutilpleImgLayout instanceof ViewStub) {
                    holder.basePhotoGroupMutilpleImgLayout = ((ViewStub) holder.basePhotoGroupMutilpleImgLayout).inflate();
                    holder.initMutipleImgHolder();
                }
                holder.basePhotoGroupMutilpleImgLayout.setVisibility(View.VISIBLE);
                // Sets the adaptor's showComment field from the item's switch; a missing switch
                // means false.
                showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
                holder.defaultStyle4MutipleImgModeHolder.setPhotoGroupBaseStyleOnlyTitle(articleItem, mContext, showComment);
            } else {
                // 单小图样式
                if (holder.basePhotoGroupSingleImgLayout instanceof ViewStub) {
                    holder.basePhotoGroupSingleImgLayout = ((ViewStub) holder.basePhotoGroupSingleImgLayout).inflate();
                    holder.initSingleImgLayoutHolder();
                }
                setBaseNewsItemData((ViewGroup) holder.basePhotoGroupSingleImgLayout, holder.defaultSingleImgStyleHolder, articleItem);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_group_photo_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // Types 10086 and 1001011 use the base class layout; all others use the gallery collection
        // layout.
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }
}
