/*
 * Typed response whose single payload is a PayInfo.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;
import com.quaveno.baoyue.ui.module.pay.PayInfo;

public class PayResponse extends BaseResponseInfo<PayInfo> {
}
