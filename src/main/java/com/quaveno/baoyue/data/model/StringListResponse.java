package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

/**
 * Server reply whose data is a list of strings.
 */
public class StringListResponse extends BaseResponseListInfo<String> {
}
