/*
 * Adds no members; it only fixes BaseResponseListInfo's type argument to ConsigneeAddress.
 */
package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

public class ConsigneeAddressListResponse extends BaseResponseListInfo<ConsigneeAddress> {
}
