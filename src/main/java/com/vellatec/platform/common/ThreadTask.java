package com.vellatec.platform.common;

import android.os.Handler;
import android.os.Looper;

/**
 * execute runs onStart on the caller's thread, onDoInBackground on a new worker thread, then
 * onResult with its value on the main thread.
 */
public abstract class ThreadTask<T> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onStart() {
    }

    public abstract T onDoInBackground();

    public void onResult(T result) {
    }

    public void execute() {
        onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = onDoInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }
}
