// Part of the NetEase IM SDK stand-in (not an SDK class): the observers registered for one event.
// Like the SDK, observers are told on the main thread (at once when already on it).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObserverList<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public synchronized void observe(Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notify(final T event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ObserverList.this.notify(event);
                }
            });
            return;
        }
        List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (Observer<T> observer : copy) {
            observer.onEvent(event);
        }
    }
}
