/*
 * Two-way result contract for asynchronous work: success carries the value, failure carries a code
 * and a message.
 */
package com.zeus.core.callback;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailed(int code, String msg);
}
