/*
 * Unlike WeChat's SDK, nothing reaches WeChat: registerApp only logs and returns true, and sendReq
 * logs the request's public fields instead of opening WeChat.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.lang.reflect.Field;

/**
 * Stand-in for WeChat's open SDK factory. The API it makes asks the package manager whether
 * WeChat (com.tencent.mm) is installed, and hands each request on by logging its fields.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                Log.d(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                StringBuilder sb = new StringBuilder(req.getClass().getName());
                try {
                    for (Field field : req.getClass().getFields()) {
                        sb.append(' ').append(field.getName()).append('=').append(field.get(req));
                    }
                } catch (IllegalAccessException e) {
                    return false;
                }
                Log.i(TAG, sb.toString());
                return true;
            }
        };
    }
}
