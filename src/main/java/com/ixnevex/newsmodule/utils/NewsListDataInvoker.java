/*
 * Fetches paged article lists through DataInvokeUtil and, when ads are wanted, fills in each ad
 * entry before handing the list to the caller. Without ads, the shared dataReciver wrapper gets
 * the network result directly. With ads, a new AdvDataInvkeTask gets it, loads each ad entry's
 * details in parallel on a thread pool, waits for all of them, then delivers the list on the main
 * thread. Failures and other data go to dataReciver in both cases.
 */
package com.ixnevex.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ThreadPool;

public class NewsListDataInvoker extends BaseDataInvoker {


    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataReciver) {
        initDataReciver(dataReciver);
    }

    /**
     * Wraps the caller's callback; subclasses can override this to use a different wrapper.
     */
    protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> dataReciver) {
        this.dataReciver = new BaseNewsListDataReciver<>(dataReciver);
    }

    /**
     * The plain list and CMS overloads request ads; the live variant below does not.
     */
    public void getArticleListById(String article_id, int page_index, int page_size) {
        getArticleListById(article_id, page_index, page_size, true);
    }

    public void getCMSArticleListById(String uid, int page_index, int page_size) {
        getCMSArticleListById(uid, page_index, page_size, true);
    }

    public void getLiveArticleListById(String article_id, int page_index, int page_size) {
        getArticleListById(article_id, page_index, page_size, false);
    }

    public void getArticleListById(String article_id, int page_index, int page_size, boolean needAd) {
        if (!needAd) {
            DataInvokeUtil.getArticleListById(article_id, page_index, page_size, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
        } else
            DataInvokeUtil.getArticleListById(article_id, page_index, page_size, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
    }

    /**
     * The caller supplies the object the response is parsed into, instead of a fresh default one.
     */
    public <T extends ArticleListData> void getArticleListById(String article_id, int page_index, int page_size, boolean needAd, T t) {
        if (!needAd) {
            DataInvokeUtil.getArticleListById(article_id, page_index, page_size, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, t);
        } else
            DataInvokeUtil.getArticleListById(article_id, page_index, page_size, new AdvDataInvkeTask(), t);
    }


    public void getCMSArticleListById(String uid, int page_index, int page_size, boolean needAd) {
        if (!needAd) {
            DataInvokeUtil.getCMSArticleListById(uid, page_index, page_size, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
        } else
            DataInvokeUtil.getCMSArticleListById(uid, page_index, page_size, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
    }

    public <T extends ArticleListData> void getCMSArticleListById(String uid, int page_index, int page_size, boolean needAd, T t) {
        if (!needAd) {
            DataInvokeUtil.getCMSArticleListById(uid, page_index, page_size, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, t);
        } else
            DataInvokeUtil.getCMSArticleListById(uid, page_index, page_size, new AdvDataInvkeTask(), t);
    }


    /**
     * A new task is created per request because a Thread can be started only once. Suceess stores
     * the list and starts this thread.
     */
    class AdvDataInvkeTask extends Thread implements LoadNetworkBack<ArticleListDataWithAdv> {

        ArticleListDataWithAdv result;

        /**
         * Submits one AdvItemInvokeThread per ad entry, shuts the pool, and polls every 200 ms
         * until all have finished. Then it posts delivery to the main looper. The workers change
         * the items in result.adlist in place, so the delivered list holds the filled ads.
         */
        public void run() {
            super.run();
            ThreadPool pool = new ThreadPool();
            for (ArticleItem articleItem : result.adlist) {
                AdvItemInvokeThread advItemInvokeThread = new AdvItemInvokeThread();
                advItemInvokeThread.articleItem = articleItem;
                pool.submit(advItemInvokeThread);
            }
            pool.shutDown();
            while (!pool.isTerminated()){
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callOutReciver(result);
                }
            });

        }

        /**
         * Delivers only while the wrapper and its referenced callback still exist, calling the
         * callback's success directly.
         */
        protected void callOutReciver(ArticleListDataWithAdv result) {
            if (dataReciver != null && dataReciver.getReference() != null) {
                DataInvokeCallBack callBack = dataReciver.getReference();
                callBack.success(result);
            }
        }

        @Override
        public void Suceess(ArticleListDataWithAdv result) {
            // With no ad entries, the list is delivered at once on the calling thread and no
            // thread is started.
            if (result.adlist.size() > 0) {
                this.result = result;
                start();// load the ad details on this background thread
            } else {
                callOutReciver(result);
            }
        }

        @Override
        public void Failure(Object object) {
            if (dataReciver != null) {
                dataReciver.Failure(object);
            }
        }

        @Override
        public void otherData(String arg) {
            if (dataReciver != null) {
                dataReciver.otherData(arg);
            }
        }
    }

    /**
     * Fetches one ad synchronously, using the item's id as the position id. On status "ok", the
     * item becomes non-link news holding the ad result, and its url, logo and title come from the
     * first creative of the first ad. Exceptions are printed; changes made before the exception
     * stay in place.
     */
    class AdvItemInvokeThread implements Runnable{
        ArticleItem articleItem;
        @Override
        public void run() {
            String json = DataInvokeUtil.syncgetAdByPositionId("" + articleItem.getId());
            try {
                final AfpAdvResult result = JSONObject.parseObject(json, AfpAdvResult.class);
                if ("ok".equals(result.getStatus())) {
                    articleItem.setLinkNews(false);
                    articleItem.setExtendField(result);
                    //convert AfpAdvResult to ArticleItem
                    AfpAdvResult.Ad ad = result.getAd().get(0);
                    AfpAdvResult.Creative creative = ad.getCreative().get(0);
                    AfpAdvResult.Media media = creative.getMedia();
                    articleItem.setUrl(media.getClickUrl());
                    articleItem.setLogo(media.getImgUrl());
                    articleItem.setTitle(media.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
