package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat's open SDK: the type of every request IWXAPI.sendReq takes.
 */
public abstract class BaseReq {
}
