/*
 * Typed response whose single payload is a DetailInfo.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

public class DetailResponse extends BaseResponseInfo<DetailInfo> {
}
