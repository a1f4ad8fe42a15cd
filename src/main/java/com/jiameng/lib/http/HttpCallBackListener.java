/*
 * Receives each HttpRequest reply, success or failure, on the main thread.
 */
package com.jiameng.lib.http;

public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> result);
}
