/*
 * Every result is read through getReference() and checked for null before it is passed on, so
 * nothing is delivered after destory().
 */
package com.ixnevex.model;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

/**
 * 把网络回调转给 DataInvokeCallBack：Suceess → success，Failure/otherData → fault。
 * 回调对象由本类持有（页面常把新建的回调直接交给 invoker，别处不再引用它）；界面销毁时 destory() 断开，之后不再回调。
 * T 限定为 IJsonParsable，BaseDataReciverHandler<?> 因而可直接作 LoadNetworkBack<? extends IJsonParsable> 传给 DataInvokeUtil。
 */
public class BaseDataReciverHandler<T extends IJsonParsable> implements LoadNetworkBack<T> {

    /**
     * Protected, so subclasses can reach the callback directly; it becomes null after destory().
     */
    protected DataInvokeCallBack<T> reference;

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        reference = callBack;
    }

    /**
     * 已 destory 时为 null
     */
    public DataInvokeCallBack<T> getReference() {
        return reference;
    }

    @Override
    public void Suceess(T result) {
        // The callback is read through the public getReference(), so a subclass that overrides it
        // changes where all three results go.
        DataInvokeCallBack<T> callBack = getReference();
        if (callBack != null) {
            callBack.success(result);
        }
    }

    @Override
    public void Failure(Object obj) {
        DataInvokeCallBack<T> callBack = getReference();
        if (callBack != null) {
            callBack.fault(obj);
        }
    }

    @Override
    public void otherData(String result) {
        DataInvokeCallBack<T> callBack = getReference();
        if (callBack != null) {
            // A reply that is not the parsed type is reported as a fault carrying the raw string.
            callBack.fault(result);
        }
    }

    /**
     * 断开回调，之后的结果都被丢弃
     */
    public void destory() {
        reference = null;
    }
}
