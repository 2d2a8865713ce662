/*
 * Fetches one article by id, either with or without a separate uid-based request, and parses it
 * into a new ArticleItemReciver on each call. The constructor wraps the caller's callback in this
 * file's own inner BaseNewsListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class NewsDetailInvoker extends BaseDataInvoker {
	public NewsDetailInvoker( DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
		dataReciver = new BaseNewsListDataReciver(dtc);
	}

	/**
	 * Argument order differs from getArticleByIdWithUid: here uid comes before navigate_id. Both
	 * methods pass the constant 1 twice after them.
	 */
	public void getArticleById(String id, String uid,String navigate_id) {
		DataInvokeUtil.getArticleById(id, uid, navigate_id, 1, 1,(LoadNetworkBack<? extends IJsonParsable>)dataReciver,new ArticleItemReciver());
	}

	public void getArticleByIdWithUid(String id, String navigate_id,String uid) {
		DataInvokeUtil.getArticleByIdWithUid(id, navigate_id, uid, 1, 1,(LoadNetworkBack<? extends IJsonParsable>)dataReciver,new ArticleItemReciver());
	}

	/**
	 * A pass-through subclass of BaseDataReciverHandler. The constructor above resolves to this
	 * inner class, not to a same-named class elsewhere. Being non-static, each instance keeps a
	 * reference to its invoker.
	 */
	class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {
		public BaseNewsListDataReciver(DataInvokeCallBack<T> dataListener) {
			super(dataListener);
		}
	}
}
