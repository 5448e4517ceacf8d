package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

/**
 * Server reply whose data is a String.
 */
public class StringResponse extends BaseResponseInfo<String> {
}
