/*
 * Decides whether a web-view link is a CMS news link that should open natively, and opens it if
 * so. The URL must contain "tag=1" or "isNative=true". Its type, title and articleid values are
 * then cut out by splitting on "name=" and the next '&', and a new ArticleItem is built for
 * NewsItemClickUtils. It returns true only once that handler has been called.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.WebViewUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewLinkCMSNewsHandle {

    public static final String ARG1 = "tag=1";
    public static final String ARG2 = "isNative=true";

    public static boolean handleCMSNews(String cmsNewsUrl, Context mContext, ArticleItem articleItem, CatalogItem catagoryItem) {
        // Returns false only when both markers are absent; either one alone is enough to continue.
        if (!cmsNewsUrl.contains(ARG1) && !cmsNewsUrl.contains(ARG2)) {
            return false;
        }

        // Takes the text after the first "type=", up to the next '&'. For
        // "x?tag=1&type=3&title=Hi%20there&articleid=42" the type is "3", the title decodes to "Hi
        // there" and the articleid is "42".
        String temp = cmsNewsUrl.split("type=")[1];

        if (temp.contains("&"))
            temp = temp.split("&")[0];

        String type = temp;

        temp = cmsNewsUrl.split("title=")[1];

        int isneedtoken = WebViewUtils.getNeedTokenTag(cmsNewsUrl);

        String title = temp;
        if (temp.contains("&")) {
            temp = temp.split("&")[0];
            title = temp;
            try {
                title = URLDecoder.decode(temp, "utf-8");
            } catch (Exception e1) {
                e1.printStackTrace();
                // 含有未转义的 % 时，先转义再解码
                try {
                    // Escaping every % makes the decode return the raw text. For example "50%off"
                    // fails the first decode, then "50%25off" decodes to "50%off".
                    title = URLDecoder.decode(temp.replaceAll("%", "%25"), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // If even the escaped decode fails, the link is reported as not handled, and
                    // the caller keeps it.
                    return  false;
                }
            }
        }

        temp = cmsNewsUrl.split("articleid=")[1];
        if (temp.contains("&"))
            temp = temp.split("&")[0];
        String articleid = temp;

        ArticleItem itemData = new ArticleItem();
        itemData.setTitle(title);
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(type);
        // The type is set only when it is all digits. An empty or non-numeric type leaves the
        // link unhandled.
        if (!TextUtils.isEmpty(type) && isNum.matches()) {
            itemData.setType(Integer.parseInt(type));
        } else {
            return false;
        }
        itemData.setUrl(cmsNewsUrl);
        // The link-news flag is copied from the source article, and is false when no article was
        // given.
        itemData.setLinkNews(articleItem != null && articleItem.isLinkNews());
        // articleid is parsed as a long, so the value between "articleid=" and the next '&' must
        // be numeric.
        itemData.setId(Long.valueOf(articleid));
        // The numeric type chooses how NewsItemClickUtils opens the item; isneedtoken comes from
        // WebViewUtils.getNeedTokenTag on the full URL.
        NewsItemClickUtils.OpenItemNewsHandle(mContext, Integer.parseInt(type), itemData, catagoryItem, isneedtoken);
        return true;
    }


}
