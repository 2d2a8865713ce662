/*
 * Wraps two remote services. One is a magook.com endpoint whose requests are built by
 * BookanSignedParams; each operation passes its own numeric code to create and finishes the chain
 * with getSignedParams. The other is the app portal's endpoints for book collections, search,
 * categories, recommendations and lists. Every method hands the reply to the caller's callback and
 * returns whatever String the HTTP helper returns. The collection calls go through HttpHeaderUtil,
 * while search, categories, recommendations and lists call ZHttp directly.
 */
package com.pelvolin.lighthouse.reader.data;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.BookanSignedParams;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderSearchApply;

public class ReaderApi {

    /**
     * 资源分类列表（API）
     */
    public static String getResourcesByCategory(int resourceType, int categoryId, ZStringResponse zr) {
        // getSignedParams comes last in the chain, so the parameters it returns include every
        // value put before it.
        return ZHttp.get("http://user.magook.com/index.php", BookanSignedParams.create(20003)
                .putInt("resourceType", resourceType)
                .putInt("categoryId", categoryId)
                .getSignedParams(), zr);
    }

    /**
     * 资源详情（API）
     */
    public static String getResourceDetail(int resourceType, String resourceId, ZResponse zr) {
        return ZHttp.get("http://user.magook.com/index.php", BookanSignedParams.create(20004)
                .putInt("resourceType", resourceType)
                .putString("resourceId", resourceId)
                .getSignedParams(), zr);
    }

    /**
     * 资源年度数据（API）
     */
    public static String getResourceMonthData(int resourceType, String resourceId, int year, ZResponse zr) {
        // month is always sent as 0; only resourceType, resourceId and year come from the caller.
        return ZHttp.get("http://user.magook.com/index.php", BookanSignedParams.create(20005)
                .putInt("resourceType", resourceType)
                .putString("resourceId", resourceId)
                .putInt("year", year)
                .putInt("month", 0)
                .getSignedParams(), zr);
    }


    /**
     * 获取杂志或图书的内容（API）
     */
    public static String getResourceContent(ReaderResourceInfo rInfo, ZStringResponse zr) {
        // The range always starts at 1 and ends at rInfo.count, so a count of 0 asks for start 1,
        // end 0.
        return ZHttp.get("http://user.magook.com/index.php", BookanSignedParams.create(40002)
                .putInt("resourceType", rInfo.resourceType)
                .putString("resourceId", rInfo.resourceId)
                .putInt("issueId", rInfo.issueId)
                .putInt("start", 1)
                .putInt("end", rInfo.count)
                .getSignedParams(), zr);
    }

    /**
     * 我的收藏列表
     */
    public static String getCollectList(String page, ZResponse zr) {
        ReaderCollectListApply apply = new ReaderCollectListApply();
        apply.page = page;
        return HttpHeaderUtil.get("https://app.portal.example/app/listcolbook.jspx", apply, zr);
    }

    /**
     * 添加收藏
     */
    public static String addCollect(String id, ZResponse zr) {
        // id is appended to the URL exactly as given, with operate fixed at 0; setCollectState
        // calls the same endpoint with a caller-chosen operate.
        return HttpHeaderUtil.get("https://app.portal.example/app/addcolbook.jspx?id=" + id + "&operate=0", zr);
    }

    /**
     * 判断收藏状态
     */
    public static String isCollected(long id, ZResponse zr) {
        ReaderCollectStateApply apply = new ReaderCollectStateApply();
        apply.id = id;
        return HttpHeaderUtil.get("https://app.portal.example/app/colbook_exist.jspx", apply, zr);
    }

    /**
     * 收藏操作
     */
    public static String setCollectState(long id, int operate, ZResponse zr) {
        ReaderOperateCollectStateApply apply = new ReaderOperateCollectStateApply();
        apply.id = id;
        apply.operate = operate;
        return HttpHeaderUtil.get("https://app.portal.example/app/addcolbook.jspx", apply, zr);
    }

    /**
     * 搜索
     */
    public static String searchBooks(int resourceType, String kw, String page, ZResponse zr) {
        ReaderSearchApply apply = new ReaderSearchApply();
        apply.keyword = kw;
        // A resourceType of 0 means no type filter: the field is left as the apply object holds
        // it.
        if (resourceType != 0) {
            apply.resourceType = resourceType;
        }
        apply.page = page;
        // Posted through ZHttp directly rather than HttpHeaderUtil, unlike the collection calls.
        return ZHttp.post("https://app.portal.example/app/searchbooks.jspx", apply, zr);
    }

    /**
     * 图书分类
     */
    public static String getBookTypes(ZResponse zr) {
        return ZHttp.get("https://app.portal.example/app/typelist.jspx", zr);
    }

    /**
     * 推荐列表
     */
    public static String getRecommendedBooks(String page, ZResponse zr) {
        ReaderRecommendListApply apply = new ReaderRecommendListApply();
        // Recommendations are always requested for resourceType 1, whatever the caller shows.
        apply.resourceType = 1;
        apply.page = page;
        return ZHttp.get("https://app.portal.example/app/topbooks.jspx", apply, zr);
    }

    /**
     * 电子杂志/图书列表
     */
    public static String getBookList(int resourceType, int categoryId, int page, ZResponse zr) {
        ReaderResourceListApply apply = new ReaderResourceListApply();
        apply.resourceType = resourceType;
        apply.categoryId = categoryId;
        // page is an int here, while the other paged methods in this class take it as a String.
        apply.page = page;
        return ZHttp.get("https://app.portal.example/app/booklist.jspx", apply, zr);
    }

}
