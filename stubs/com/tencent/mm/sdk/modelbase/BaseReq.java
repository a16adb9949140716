/*
 * Stand-in for WeChat's BaseReq (sign-in and billing service, not rebuilt): the common parent of
 * the requests sent through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
