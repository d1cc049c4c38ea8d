package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for QQ's open SDK entry, which is not rebuilt here: sharing itself is QQ's.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
