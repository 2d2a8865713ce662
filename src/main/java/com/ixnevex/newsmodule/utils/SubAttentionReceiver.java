package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.news.BaseMessageReciver;

/**
 * 批量关注社区用户的返回，只使用通用的 {state, message, error}
 */
public class SubAttentionReceiver extends BaseMessageReciver {
}
