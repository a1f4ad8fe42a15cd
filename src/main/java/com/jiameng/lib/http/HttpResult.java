/*
 * One reply: errcode 0 is success and -1 a local failure; data holds the parsed payload.
 */
package com.jiameng.lib.http;

public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
}
