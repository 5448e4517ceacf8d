package com.quaveno.baoyue.data.model;

import java.util.ArrayList;

/**
 * One page of the users who liked a task, with the total count and page count.
 */
public class DetailUserList {

    private ArrayList<UserBaseInfo> rows;
    private int total;
    private int totalPage;

    public ArrayList<UserBaseInfo> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
