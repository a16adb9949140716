/*
 * Stand-in for WeChat's WXAPIFactory (sign-in and billing service, not rebuilt): WeChat counts as
 * not installed unless a test sets installed; the last request sent is kept in lastReq. The
 * context is only kept: createWXAPI runs before the activity has a base context.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static volatile boolean installed;
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                lastReq = req;
                System.out.println("WeChat (" + registered + ") got " + req.getClass().getName());
                return true;
            }
        };
    }
}
