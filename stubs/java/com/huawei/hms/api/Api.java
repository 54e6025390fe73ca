// Stand-in for Huawei Mobile Services (com.huawei.hms.api.Api): names a service a HuaweiApiClient is built for.
package com.huawei.hms.api;

public class Api {
}
