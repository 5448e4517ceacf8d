package com.quaveno.baoyue.data.model;

/**
 * Payload type of LoginResponse, which no request uses.
 */
public class LoginInfo {
}
