// Stand-in for Huawei Mobile Services push (com.huawei.hms.support.api.push.HuaweiPush): the push API and its
// token, a locally made id kept for later runs.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.UUID;

public class HuaweiPush {

    public static final Api PUSH_API = new Api();

    /**
     * A connected client gets the token both ways the real service gives it: in the result, and as
     * the registration broadcast to the app's PushReceiver (onToken). A client not yet connected
     * gets an empty token and no broadcast.
     */
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<TokenResult>(new TokenResult(new TokenResp("")));
            }
            Context context = client.getContext();
            SharedPreferences sp = context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
            String token = sp.getString("token", "");
            if (token.length() == 0) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
            context.sendBroadcast(intent);
            return new PendingResult<TokenResult>(new TokenResult(new TokenResp(token)));
        }
    };
}
