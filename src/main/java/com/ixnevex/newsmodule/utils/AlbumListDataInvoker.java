/*
 * Loads one album's article list page by page. It wraps the caller's callback in a
 * BaseNewsListDataReciver and parses each reply into a new AlbumListData.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/***
 * 获取专辑列表
 *
 */
public class AlbumListDataInvoker extends BaseDataInvoker {

	public AlbumListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> back) {
		// initDataReciver is protected and runs in the constructor, so a subclass override can
		// install another receiver. That override runs before the subclass's own fields are
		// initialised.
		initDataReciver(back);
	}

	protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> back) {
		dataReciver = new BaseNewsListDataReciver<>(back);
	}

	/**
	 * 通过专辑id获取文章列表
	 * @param id
	 * @param pageindex
	 * @param pagesize
	 */
	public void getArticleListById(String id, int pageindex, int pagesize){
		// The id and paging values are forwarded as given, with no range check here.
		DataInvokeUtil.getArticleListById(id,pageindex,pagesize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new AlbumListData());
	}
}
