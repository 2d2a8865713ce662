package com.pelvolin.frame.http;

import java.io.Serializable;

/**
 * 所有返回实体的基类，ZResponse 用 Gson 把返回的 JSON 解析成它的子类。
 * 实现 Serializable，返回实体可以直接放进 Intent。
 */
public class ZReply implements Serializable {
}
