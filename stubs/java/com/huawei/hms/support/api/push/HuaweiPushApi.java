// Stand-in for Huawei Mobile Services (com.huawei.hms.support.api.push.HuaweiPushApi): asks for the push token.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiPushApi {
    PendingResult<TokenResult> getToken(HuaweiApiClient client);
}
