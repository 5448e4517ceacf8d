package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

/**
 * Server reply whose data is a long.
 */
public class LongResponse extends BaseResponseInfo<Long> {
}
