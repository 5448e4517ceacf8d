package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

/**
 * Server reply whose data is an int.
 */
public class IntResponse extends BaseResponseInfo<Integer> {
}
