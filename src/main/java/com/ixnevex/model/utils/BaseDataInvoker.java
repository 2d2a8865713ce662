/*
 * Holds a data receiver and a disposed flag; destory() marks the invoker disposed, then destroys
 * and drops the receiver, so a repeated call skips it.
 */
package com.ixnevex.model.utils;

import com.ixnevex.model.BaseDataReciverHandler;

public class BaseDataInvoker {

    protected boolean isDisposed;

    protected BaseDataReciverHandler<?> dataReciver = null;

    public boolean isDisposed() {
        return isDisposed;
    }

    public BaseDataReciverHandler<?> getDataReciver() {
        return dataReciver;
    }

    public void destory() {
        isDisposed = true;
        if (dataReciver != null) {
            dataReciver.destory();
            dataReciver = null;
        }
    }

}
