package com.quaveno.baoyue.data.model.base;

import java.util.ArrayList;

/**
 * Server reply whose data is a list of T.
 */
public class BaseResponseListInfo<T> extends BaseStatus {

    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
