package com.quaveno.baoyue.data.model.me;

import java.util.ArrayList;

/**
 * One page of the user's orders; the total number comes as a string.
 */
public class MyOrder {

    private ArrayList<OrderBasicInfo> rows;
    private String total;

    public ArrayList<OrderBasicInfo> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }
}
