// Stand-in for Huawei Mobile Services (com.huawei.hms.support.api.entity.push.TokenResp): the token inside a TokenResult.
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final String token;

    public TokenResp(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
