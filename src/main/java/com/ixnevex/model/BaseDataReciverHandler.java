package com.ixnevex.model;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

import java.lang.ref.WeakReference;

/**
 * 把网络回调转给 DataInvokeCallBack：Suceess → success，Failure/otherData → fault。
 * 回调对象以弱引用持有，界面销毁后不再回调，也不会被请求拖住。
 * T 限定为 IJsonParsable，BaseDataReciverHandler<?> 因而可直接作 LoadNetworkBack<? extends IJsonParsable> 传给 DataInvokeUtil。
 */
public class BaseDataReciverHandler<T extends IJsonParsable> implements LoadNetworkBack<T> {

    protected WeakReference<DataInvokeCallBack<T>> reference;

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        reference = new WeakReference<DataInvokeCallBack<T>>(callBack);
    }

    /**
     * 回调对象已回收或已 destory 时为 null
     */
    public DataInvokeCallBack<T> getReference() {
        return reference == null ? null : reference.get();
    }

    @Override
    public void Suceess(T result) {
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
            callBack.fault(result);
        }
    }

    /**
     * 断开回调，之后的结果都被丢弃
     */
    public void destory() {
        if (reference != null) {
            reference.clear();
            reference = null;
        }
    }
}
