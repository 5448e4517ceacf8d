/*
 * Adds no members; it only fixes BaseResponseListInfo's type argument to ProvincialCity.
 */
package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

public class ProvincialCityListResponse extends BaseResponseListInfo<ProvincialCity> {
}
