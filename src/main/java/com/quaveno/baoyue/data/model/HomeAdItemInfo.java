package com.quaveno.baoyue.data.model;

/**
 * One home ad: a banner with its slot, sort 1..3.
 */
public class HomeAdItemInfo extends HomeBannerInfo {

    private int sort;

    public int getSort() {
        return sort;
    }
}
