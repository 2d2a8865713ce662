package com.ixnevex.assembly.interfaces;

/**
 * 网络请求结果回调
 *
 * @param <T> 解析后的结果类型；未给解析对象时为响应文本 String
 */
public interface LoadNetworkBack<T> {

    /**
     * 请求成功并解析完成
     */
    void Suceess(T result);

    /**
     * 请求失败或响应无法解析
     */
    void Failure(Object obj);

    /**
     * 其他数据
     */
    void otherData(String result);
}
