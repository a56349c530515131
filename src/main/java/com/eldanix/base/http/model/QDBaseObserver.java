/*
 * Turns an RxJava stream into one result for subclasses. onComplete passes the stored value to
 * onHandleSuccess, or null if no item arrived, and onError passes the throwable to onHandleError.
 */
package com.eldanix.base.http.model;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public abstract class QDBaseObserver<T> implements Observer<T> {

    private T data;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // Appends only when an earlier item already left an ArrayList in data.
        if (data instanceof ArrayList) {
            ((ArrayList) data).add(t);
        } else {
            data = t;
        }
    }

    @Override
    public void onError(Throwable e) {
        onHandleError(e);
    }

    @Override
    public void onComplete() {
        onHandleSuccess(data);
    }

    protected abstract void onHandleSuccess(T data);

    protected abstract void onHandleError(Throwable e);
}
