// Stand-in for Huawei Mobile Services (com.huawei.hms.api.ConnectionResult): why a connection failed.
package com.huawei.hms.api;

public class ConnectionResult {
}
