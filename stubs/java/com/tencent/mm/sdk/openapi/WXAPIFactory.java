// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out an IWXAPI that reaches no WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /**
             * The request is taken and goes nowhere: no WeChat app answers, so a payment is never
             * made and no result, paid or otherwise, ever comes back.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }
        };
    }
}
