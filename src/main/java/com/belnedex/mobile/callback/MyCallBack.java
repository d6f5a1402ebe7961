/*
 * Keeps the result xUtils delivers from its cache in resultData and passes it to onCacheData; when
 * the network result arrives, onSuccess compares it with that stored value before calling
 * onNetWorkData. Subclasses supply both hooks and onError.
 */
package com.belnedex.mobile.callback;

import org.xutils.common.Callback;

public abstract class MyCallBack<ResultType> implements Callback.CacheCallback<ResultType> {

    private ResultType resultData = null;

    public ResultType getResultData() {
        return resultData;
    }


    @Override
    public boolean onCache(ResultType result) {
        resultData = result;
        onCacheData(result);
        // Returning false lets xUtils go on with the network request, so onSuccess still follows
        // the cached delivery.
        return false;
    }

    @Override
    public void onSuccess(ResultType result) {
        // Network data identical to the cached data is reported as null
        if (result.equals(resultData)) {
            onNetWorkData(null);
        } else {
            onNetWorkData(result);
        }
    }

    @Override
    public abstract void onError(Throwable ex, boolean isOnCallback);

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }


    public abstract void onCacheData(ResultType result);

    public abstract void onNetWorkData(ResultType result);


}
