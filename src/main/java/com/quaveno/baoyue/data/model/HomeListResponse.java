/*
 * List response whose items are HomeItemInfo entries.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

public class HomeListResponse extends BaseResponseListInfo<HomeItemInfo> {

}
