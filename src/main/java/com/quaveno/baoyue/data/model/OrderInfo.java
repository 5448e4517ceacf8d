package com.quaveno.baoyue.data.model;

/**
 * Result of an order query: the order's status code (1 unpaid, 2 in progress, 3 done, 4 expired).
 */
public class OrderInfo {

    private int status;

    public int getStatus() {
        return status;
    }
}
