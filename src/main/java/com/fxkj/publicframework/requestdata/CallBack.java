package com.fxkj.publicframework.requestdata;

import com.fxkj.publicframework.beans.CallBackObject;

/**
 * Answer of a request, always delivered on the main thread.
 */
public interface CallBack {
    /**
     * Whatever this throws is rethrown unchecked on the main thread by RequestManager.
     */
    void onSuccess(int requestCode, CallBackObject obj) throws Exception;

    void onFailure(int requestCode, String message);

    void onNoData(int requestCode);
}
