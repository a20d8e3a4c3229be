/*
 * Receives one asynchronous result of type T through onResult.
 */
package com.teldelor.pixel;

public interface Callback<T> {

    void onResult(T result);
}
