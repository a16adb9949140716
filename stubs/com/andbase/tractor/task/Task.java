/*
 * Stand-in for the tractor library's Task (outside code, not served): onRun runs on a TaskPool
 * worker; notify* reach the listener on the main looper. A run that ends without notifying
 * counts as success(null), a throwing run as fail(exception). With a timeout, a task still
 * running when it expires is cancelled (cancelTask) and its listener gets onTimeout(null) and
 * nothing after that.
 */
package com.andbase.tractor.task;

import android.os.Handler;
import android.os.Looper;

import com.andbase.tractor.listener.LoadListener;

public abstract class Task implements Runnable {
    private final long timeoutMs;
    private final Object tag;
    private final LoadListener listener;
    private Handler handler;
    private boolean notified;
    private boolean finished;
    private boolean timedOut;

    public Task() {
        this(0, null, null);
    }

    public Task(Object tag, LoadListener listener) {
        this(0, tag, listener);
    }

    public Task(long timeoutMs, Object tag, LoadListener listener) {
        this.timeoutMs = timeoutMs;
        this.tag = tag;
        this.listener = listener;
    }

    public abstract void onRun();

    public abstract void cancelTask();

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            synchronized (Task.this) {
                if (finished) {
                    return;
                }
                timedOut = true;
            }
            cancelTask();
            if (listener != null) {
                listener.onTimeout(null);
            }
        }
    };

    @Override
    public void run() {
        if (timeoutMs > 0) {
            handler().postDelayed(timeout, timeoutMs);
        }
        try {
            onRun();
            boolean silent;
            synchronized (this) {
                silent = !notified && !timedOut;
            }
            if (silent) {
                deliver(0, null);
            }
        } catch (Throwable e) {
            deliver(1, e);
        } finally {
            synchronized (this) {
                finished = true;
            }
            if (timeoutMs > 0) {
                handler().removeCallbacks(timeout);
            }
        }
    }

    public void notifySuccess(Object result) {
        deliver(0, result);
    }

    public void notifyFail(Object result) {
        deliver(1, result);
    }

    public void notifyLoading(Object result) {
        deliver(2, result);
    }

    /** Posts one listener call (0 success, 1 fail, 2 loading) to the main looper. */
    private void deliver(final int what, final Object result) {
        synchronized (this) {
            notified = true;
            if (timedOut) {
                return;
            }
        }
        if (listener == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (Task.this) {
                    if (timedOut) {
                        return;
                    }
                }
                if (what == 0) {
                    listener.onSuccess(result);
                } else if (what == 1) {
                    listener.onFail(result);
                } else {
                    listener.onLoading(result);
                }
            }
        });
    }
}
