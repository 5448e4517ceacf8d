package com.quaveno.baoyue.data.model.base;

/**
 * Server reply whose data is one object of type T.
 */
public class BaseResponseInfo<T> extends BaseStatus {

    private T data;

    public T getData() {
        return data;
    }
}
