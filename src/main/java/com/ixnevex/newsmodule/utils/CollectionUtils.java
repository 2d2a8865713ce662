/*
 * Stores two kinds of local data through xUtils DbUtils: read history and per-user favorites. Read
 * history has one ReadNewsItem row per article id, holding the article as fastjson text. The
 * static UserReadNewsItems list caches every row: getReadItem loads it on first use, and each add
 * or delete of a record reloads it. Favorites have one CollectionData row per user id, holding a
 * JSON array of articles. Each favorite operation reads that array, changes it, and writes the
 * whole row back. The favorite add and delete methods report their outcome with Toasts.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ShowSwitch;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据缓存工具类
 */
public final class CollectionUtils {
    /**
     * All members are static, so the class is never instantiated.
     */
    private CollectionUtils() {
    }

    /**
     * 删除浏览记录
     */
    public static void deleteReadRecord(final Context cxt, final ArticleItem link) {
        // Ids of zero or below are ignored: no row is touched and the cache is not reloaded.
        if (link.getId() <= 0) {
            return;
        }
        DbUtils db = DbUtils.create(cxt);
        try {
            List<ReadNewsItem> _ReadNewsItems = null;
            _ReadNewsItems = db.findAll(ReadNewsItem.class);
            for (ReadNewsItem b : _ReadNewsItems) {
                // The stored key is text, so the article id is converted before comparing; id 124
                // matches newsId "124".
                if (("" + link.getId()).equals(b.newsId)) {
                    db.deleteById(ReadNewsItem.class, link.getId());
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup or delete is printed and swallowed.
            e.printStackTrace();
        } finally {
            // Runs even if the lookup threw, so hadRead and getReadItem read the table as it now
            // stands.
            UserReadNewsItems = getReadNewsItems(cxt);
        }
    }

    public static void addReadRecord(final Context cxt, final ArticleItem link) {
        addReadRecord(cxt, link, false);
    }

    /**
     * 添加浏览记录
     */
    public static void addReadRecord(final Context cxt, final ArticleItem link, boolean clearOld) {
        if (link.getId() <= 0) {
            return;
        }
        // True only while a row with this id has been found and not deleted.
        Boolean had = false;
        DbUtils db = DbUtils.create(cxt);
        try {
            List<ReadNewsItem> _ReadNewsItems = null;
            _ReadNewsItems = db.findAll(ReadNewsItem.class);
            Iterator<ReadNewsItem> it = _ReadNewsItems.iterator();
            while (it.hasNext()) {
                ReadNewsItem b = it.next();
                if (("" + link.getId()).equals(b.newsId)) {
                    had = true;
                    if (clearOld) {
                        db.deleteById(ReadNewsItem.class, link.getId());
                        had = false;
                        break;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 无论查询是否成功都写入记录
            ReadNewsItem b = new ReadNewsItem();
            // The key is the id as text, and the content is the full article serialized by
            // fastjson.
            b.newsId = "" + link.getId();
            String whole = JSONObject.toJSONString(link);
            b.newsContent = whole;
            try {
                if (!had) {
                    db.save(b);
                } else {
                    db.saveOrUpdate(b);
                }
                // The cache is reloaded only after a successful write; if the save throws, the
                // previous list stays in memory.
                UserReadNewsItems = getReadNewsItems(cxt);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 浏览记录仓
    * */
    protected static List<ReadNewsItem> UserReadNewsItems = null;

    /**
     * 获取浏览记录
     */
    public static List<ReadNewsItem> getReadNewsItems(Context cxt) {
        // Never returns null; a failed or empty query yields a new empty list. It does not assign
        // the cache itself; callers do that.
        List<ReadNewsItem> _ReadNewsItems = null;
        DbUtils db = DbUtils.create(cxt);
        try {
            _ReadNewsItems = db.findAll(ReadNewsItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_ReadNewsItems == null)
                _ReadNewsItems = new ArrayList<ReadNewsItem>();
        }
        return _ReadNewsItems;
    }

    public static boolean hadRead(Context cxt, ArticleItem link) {
        // Only id 0 is rejected here; negative ids still go through the cached lookup.
        if (link.getId() == 0)
            return false;
        ReadNewsItem readItem = getReadItem(cxt, link);
        if (readItem != null)
            return true;
        return false;
    }

    public static ReadNewsItem getReadItem(Context cxt, ArticleItem link) {
        if (link.getId() == 0)
            return null;

        // Lazy load: after the first call, lookups use the in-memory list, and only the add and
        // delete methods above reload it.
        if (UserReadNewsItems == null)
            UserReadNewsItems = getReadNewsItems(cxt);

        try {
            // Linear scan; returns the first row whose key equals the id as text, or null.
            for (ReadNewsItem b : UserReadNewsItems) {
                if (("" + link.getId()).equals(b.newsId)) {
                    return b;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    * 收藏相关,按照每个用户来收藏
    * 总表
    *  ————————————————
    * | userID   | hjinhjhj    |
    *  ------------------------
    * | article(json) | { id:124 ;.. } |
    *  ------------------------
    * */
    public static void addCollectionNewsItem(Context cxt, String userID, ArticleItem link) {
        // Reads the user's row, returns early with a Toast if the article is already present,
        // otherwise appends it and writes the row back.
        DbUtils db = DbUtils.create(cxt);
        CollectionData userData = null;
        List<ArticleItem> articleData = null;
        try {
            userData = db.findById(CollectionData.class, userID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A missing row, empty text or unparsable JSON all start from an empty list.
            if (userData == null || TextUtils.isEmpty(userData.articleData))
                articleData = new ArrayList<ArticleItem>();
            else {
                articleData = JSONArray.parseArray(userData.articleData, ArticleItem.class);
                if (articleData == null)
                    articleData = new ArrayList<ArticleItem>();
                else
                    for (ArticleItem b : articleData) {
                        // Duplicates are detected by id alone. The return inside finally skips the
                        // write, so an existing favorite is never added twice.
                        if (link.getId() == b.getId()) {
                            Toast.makeText(cxt, R.string.had_collected, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
            }
        }
        // A row that exists but holds empty text still counts as existing, so it is updated rather
        // than inserted.
        Boolean had = userData != null;
        try {
            if (userData == null) {
                userData = new CollectionData();
                userData.userID = userID;
            }
            // Appended last, so the list stays in the order items were collected.
            articleData.add(link);
            userData.articleData = JSONArray.toJSONString(articleData);
            if (had)
                db.saveOrUpdate(userData);
            else
                db.saveBindingId(userData);
            Toast.makeText(cxt, R.string.collection_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(cxt, R.string.collection_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the article with the matching id from the user's JSON list and writes the list back.
     * The cancel Toast is shown whether or not a match was found.
     */
    public static void deleteCollectionNewsItem(Context cxt, String userID, ArticleItem link) {
        DbUtils db = DbUtils.create(cxt);
        CollectionData userData = null;
        List<ArticleItem> articleData = null;
        try {
            userData = db.findById(CollectionData.class, userID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With no row or no stored list, nothing is written; only the Toast is shown.
            if (userData == null || TextUtils.isEmpty(userData.articleData)) {
                Toast.makeText(cxt, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
                return;
            } else {
                articleData = JSONArray.parseArray(userData.articleData, ArticleItem.class);
                if (articleData == null) {
                    Toast.makeText(cxt, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    for (ArticleItem b : articleData) {
                        if (link.getId() == b.getId()) {
                            try {
                                // Only the first matching entry is removed. The break that follows
                                // stops the loop right after the list changes.
                                articleData.remove(b);
                                userData.articleData = JSONArray.toJSONString(articleData);
                                db.saveOrUpdate(userData);
                                Toast.makeText(cxt, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // If the write fails, the method returns before the final Toast.
                                e.printStackTrace();
                                return;
                            }
                            break;
                        }
                    }
                    Toast.makeText(cxt, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

    }

    /**
     * Never returns null; missing data or any exception gives an empty list.
     */
    public static List<ArticleItem> getCollectionNewsList(Context cxt, String userID) {
        DbUtils db = DbUtils.create(cxt);
        CollectionData userData = null;
        List<ArticleItem> articleData = null;
        // One ShowSwitch instance is shared by every returned item, so changing it on one item
        // changes it for all.
        ShowSwitch showSwitch = new ShowSwitch();
        showSwitch.allowShowComment = true;
        try {
            userData = db.findById(CollectionData.class, userID);
            if (userData != null && !TextUtils.isEmpty(userData.articleData)) {
                articleData = JSONArray.parseArray(userData.articleData, ArticleItem.class);
                for (ArticleItem b : articleData) {
                    b.setIsComment("1");
                    b.mShowSwitch = showSwitch;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (articleData == null)
                articleData = new ArrayList<ArticleItem>();
        }
        return articleData;
    }

    /**
     * True only when the stored array contains an article with the same id. A missing row, empty
     * text or unparsable JSON all give false.
     */
    public static boolean hadCollectionNewsItem(Context cxt, String userID, ArticleItem link) {
        DbUtils db = DbUtils.create(cxt);
        CollectionData userData = null;
        List<ArticleItem> articleData = null;
        try {
            userData = db.findById(CollectionData.class, userID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userData == null || TextUtils.isEmpty(userData.articleData))
                return false;
            else {
                articleData = JSONArray.parseArray(userData.articleData, ArticleItem.class);
                if (articleData == null)
                    return false;
                else
                    for (ArticleItem b : articleData) {
                        if (link.getId() == b.getId()) {
                            return true;
                        }
                    }
            }
        }
        return false;
    }

    /*
    * 浏览记录表结构
    * */
    public static class ReadNewsItem {
        /**
         * The primary key, so there is at most one read record per article id.
         */
        @Id
        public String newsId;
        public String newsContent;// json
    }

    public static class CollectionData {
        /**
         * The primary key, so each user has a single row holding the whole favorites array.
         */
        @Id
        public String userID;
        public String articleData;// json
    }
}
