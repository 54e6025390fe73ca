/*
 * Serializable service plan row with a patient name, service name, day count, end time, and order,
 * plan and SKU ids.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServicePlanModel implements Serializable {
    /**
     * The initializers give sample values, including an end time of the moment the object is
     * created, and these stay for any field that is not assigned afterwards.
     */
    @SerializedName("ext_wxUserName")
    String patient = "张三";
    @SerializedName("skuName")
    String serviceName = "30天康复指导";
    int endDateCount = 10;
    @SerializedName("serveEndTime")
    long endDate = System.currentTimeMillis();
    String orderId;
    String id;
    String skuId;

    public String getOrderId() {
        return orderId;
    }

    public String getId() {
        return id;
    }

    public String getPatient() {
        return patient;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getEndDateCount() {
        return endDateCount;
    }

    public long getEndDate() {
        return endDate;
    }
}
