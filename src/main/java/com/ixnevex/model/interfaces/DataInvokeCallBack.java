/*
 * success receives the typed result; fault receives a failure value of any type.
 */
package com.ixnevex.model.interfaces;

/**
 * 数据请求结果回调
 */
public interface DataInvokeCallBack<T> {

    void success(T data);

    void fault(Object data);
}
