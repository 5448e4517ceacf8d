package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.TaskBaseInfo;

import java.util.ArrayList;

/**
 * One page of the user's liked tasks, with the total number of likes.
 */
public class MyFavorite {

    private ArrayList<TaskBaseInfo> rows;
    private long total;

    public ArrayList<TaskBaseInfo> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }
}
