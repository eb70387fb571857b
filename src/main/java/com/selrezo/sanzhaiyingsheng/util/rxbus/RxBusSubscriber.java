package com.selrezo.sanzhaiyingsheng.util.rxbus;

import rx.Subscriber;

/**
 * A bus subscriber: each event goes to onEvent; an exception thrown there ends in onError.
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {
        try {
            // An exception from onEvent goes to onError instead of up into the bus. The default
            // onError only prints it.
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void onEvent(T t);
}
