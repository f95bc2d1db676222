/*
 * Gson target for the code, msg and data envelope of API responses.
 */
package com.synerel.vstv.data.common;

/**
 * 返回数据封装Bean
 * 
 */
public class ParseClass<T> {
    public int code;
    public String msg;
    public T data;
}
