/*
 * Base for asynchronous callbacks: subclasses must implement onSuccess and onError, and onProgress
 * is an optional no-op hook. The result is stored in data before onSuccess, and a second callback
 * with its own payload can ride along through nativeCallBack and nativeData.
 */
package com.telnono.main.baseplatform.interfaces;

public abstract class ACallBack<T> {

    private T data;

    private ACallBack nativeCallBack;
    private Object nativeData;

    public ACallBack getNativeCallBack() {
        return nativeCallBack;
    }

    public void setNativeCallBack(ACallBack nativeCallBack) {
        this.nativeCallBack = nativeCallBack;
    }

    public Object getNativeData() {
        return nativeData;
    }

    public void setNativeData(Object nativeData) {
        this.nativeData = nativeData;
    }

    public void setData(T o){
        this.data = o;
    }

    public T getData(){
        return data;
    }

    /**
     * Empty by default; override to receive progress updates.
     */
    public void onProgress(int current, String msg){

    }

    public abstract void onSuccess();

    public abstract void onError(String err);


}
