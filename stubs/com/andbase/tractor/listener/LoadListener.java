/*
 * Stand-in for the tractor library's LoadListener (outside code, not served): the callbacks of a
 * task or request, all delivered on the main thread.
 */
package com.andbase.tractor.listener;

public interface LoadListener {
    void onSuccess(Object result);

    void onFail(Object result);

    void onLoading(Object result);

    void onCancel(Object result);

    void onTimeout(Object result);
}
