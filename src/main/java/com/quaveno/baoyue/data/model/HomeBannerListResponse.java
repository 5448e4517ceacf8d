/*
 * List response whose items are HomeBannerInfo entries.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

public class HomeBannerListResponse extends BaseResponseListInfo<HomeBannerInfo> {


}
