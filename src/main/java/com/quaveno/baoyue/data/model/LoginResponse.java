package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

/**
 * 登录 返回信息
 */
public class LoginResponse  extends BaseResponseInfo<LoginInfo>{

}
