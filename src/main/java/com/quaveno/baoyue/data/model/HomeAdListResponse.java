/*
 * List response whose items are HomeAdItemInfo entries.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

public class HomeAdListResponse extends BaseResponseListInfo<HomeAdItemInfo> {
}
