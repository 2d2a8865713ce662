/*
 * Row holder for a dynamic that points to a published article. On top of the base row, it builds
 * an ArticleItem from the item's business id and its JSON dynamic content, shows it with the
 * shared image-text news row, and opens that article on tap. The built ArticleItem is cached in
 * the item's otherUse map under key 10086, so a successful parse happens once per item. setData
 * must run before onClick for the tap to find the article.
 */
package com.lanmelor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONObject;

/**
 * 自媒体号发布的动态Holder
 */
@SuppressWarnings("all")
public class LanmeLorAttentionPublishDynamicHolder extends BaseLanmeLorDynamicViewHolder {

    ViewGroup publishList;
    ImageTxtListViewDefaultStyleHolder imageTextNewsViewHolder;
    ArticleItem articleItem;

    public LanmeLorAttentionPublishDynamicHolder(View itemView) {
        super(itemView);
        publishList = (ViewGroup) itemView.findViewById(R.id.publishList);
        // The news row is bound inside publishList, which also takes the tap that opens the
        // article.
        imageTextNewsViewHolder = new ImageTxtListViewDefaultStyleHolder(publishList);
        publishList.setOnClickListener(this);
    }

    @Override
    public void setData(LanmeLorListItem lanmeLorListItem, int position) {
        super.setData(lanmeLorListItem, position);
        // Reuses the article built on an earlier bind of the same item.
        articleItem = (ArticleItem) lanmeLorListItem.otherUse.get(10086);
        // Nothing is built when bussnissId is empty or "0". articleItem stays null, the article row
        // is hidden, and a click on publishList does nothing.
        if (articleItem == null && !TextUtils.isEmpty(lanmeLorListItem.getBussnissId()) && !"0".equals(lanmeLorListItem.getBussnissId())) {
            articleItem = new ArticleItem();
            JSONObject jsonObject;
            try {
                int bussnissType = lanmeLorListItem.getBussnissType();
                articleItem.setType(bussnissType);
                // A non-numeric id throws and is caught below; an id of zero or less leaves the
                // article id unset.
                long bussnissId = Long.valueOf(lanmeLorListItem.getBussnissId());
                if (bussnissId > 0L) {
                    articleItem.setId(bussnissId);
                }
                // Missing keys give 0 for commentCount and empty strings for logo and title
                // because the opt methods are used; invalid JSON throws.
                jsonObject = new JSONObject(lanmeLorListItem.getDynamicContent());
                long articleCommentCount = jsonObject.optLong("commentCount");
                String articleImg = jsonObject.optString("logo");
                String articleTitle = jsonObject.optString("title");
                articleItem.setCommentCount(articleCommentCount);
                articleItem.setLogo(articleImg);
                articleItem.setTitle(articleTitle);
                // Cached only when parsing succeeds. After an exception, the partly filled article
                // is still shown for this bind and is built again on the next one.
                lanmeLorListItem.otherUse.put(10086, articleItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        publishList.setVisibility(articleItem != null ? View.VISIBLE : View.GONE);
        if (articleItem != null) {
            // Image on the left only when the server config's content_list is "1".
            boolean isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_list());
            imageTextNewsViewHolder.setBaseNewsItemData(publishList, articleItem, false, isLeftImgMode);
            imageTextNewsViewHolder.listDivider.setVisibility(View.GONE);
            // INVISIBLE hides these labels but keeps their layout space, unlike the GONE used for
            // the divider.
            imageTextNewsViewHolder.hitContainer.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsCommentLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsDescription.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsHitCountLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsPubdate.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsReferNameLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsTypeCommentNum.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsTypeLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == publishList) {
            ArticleItem item = articleItem;
            if (item == null) {
                return;
            }
            // The parent id comes from the adapter's catalogItem when it is set. The article opens
            // by its own type, with an empty CatalogItem as the fallback.
            item.setParentId(catalogItem != null ? catalogItem.getCatid() : null);
            NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), item.getType(), item, catalogItem != null ? catalogItem : new CatalogItem());
        } else {
            super.onClick(v);
        }
    }
}
