package com.welneto.commom.rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: posted events reach every registered consumer of their type on the main
 * thread.
 */
public class RxBus {
    private static final RxBus defaultInstance = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Dispose the result to stop receiving.
     */
    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer) {
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
