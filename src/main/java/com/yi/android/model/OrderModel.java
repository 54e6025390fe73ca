/*
 * Order record mapped with Gson SerializedName names, some of them renamed, such as finalMoney to
 * price and wxUserName to buyerInfor. Getters expose the values, build a full address from four
 * parts, format the creation time, and turn the pay state code into a Chinese label. test fills
 * this instance with sample data and returns it.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;
import com.yi.android.utils.java.DateTools;

import java.util.ArrayList;
import java.util.List;

public class OrderModel extends BaicModel {

    /**
     * Order line items from ext_items, using the same ProBaseModel type as product listings.
     */
    @SerializedName("ext_items")
    List<ProBaseModel> malls;
    @SerializedName("wxUserName")
    String buyerInfor;
    String consDisease;
    String consAnalysis;
    String consAdvice;
    @SerializedName("recName")
    String recName;
    @SerializedName("recTel")
    String recTel;
    @SerializedName("recBed")
    String recBed;
    /**
     * The province name is public while the other address parts are package-private, and all of
     * them feed getRecAdr.
     */
    public String recPr;
    String recPrCode;
    String recCt;
    String recCtCode;
    String recDist;
    @SerializedName("recAdr")
    String recAdr;
    @SerializedName("wxUserTel")
    String tel;
    @SerializedName("finalMoney")
    float price;
    @SerializedName("id")
    String id;
    @SerializedName("createTime")
    long createTime;
    /**
     * state and payState are separate codes, and only payState has a label mapping below.
     */
    int state;
    int payState;
    float totalMoney;
    String wxUserId;
    String moneyDesc = "";

    public String getMoneyDesc() {
        return moneyDesc;
    }

    public String getConsDisease() {
        return consDisease;
    }

    public String getConsAnalysis() {
        return consAnalysis;
    }

    public String getConsAdvice() {
        return consAdvice;
    }

    public String getWxUserId() {
        return wxUserId;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public int getPayState() {
        return payState;
    }

    /**
     * Codes 3 and 2000 both give the paid label, and any code not listed returns an empty string.
     */
    public String getOrderPStateShow() {
        String state = "";
        switch (payState) {
            case 1:
                state = "初始化";
                break;
            case 2:
                state = "支付中";
                break;
            case 0:
                state = "未支付";
                break;
            case 3:
                state = "已支付";
                break;
            case 4:
                state = "支付失败";
                break;
            case 2000:
                state = "已支付";
                break;
        }
        return state;
    }
    public String getRecName() {
        return recName;
    }

    public String getRecTel() {
        return recTel;
    }

    public String getRecBed() {
        return recBed;
    }

    /**
     * Joins province, city, district and street with no separator, and a null part shows up as the
     * text null. Example: a province of "A" with a null city gives "Anull" followed by the rest.
     */
    public String getRecAdr() {
        return recPr + recCt + recDist + recAdr;
    }

    public String getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * createTime is passed unchanged with a full date-and-time pattern, and test stores
     * milliseconds in it.
     */
    public String getShowTime() {
        return DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", createTime);
    }

    public int getState() {
        return state;
    }

    public String getBuyerInfor() {
        return buyerInfor;
    }

    /**
     * Returns the order id, the same value as getId.
     */
    public String getCode() {
        return id;

    }

    public String getTel() {
        return tel;
    }

    public List<ProBaseModel> getMalls() {
        return malls;
    }

    /**
     * Overwrites this instance with sample values: the current time, buyer text, phone, one
     * product, price 100 and id 111.
     */
    public OrderModel test() {
        createTime = System.currentTimeMillis();
        buyerInfor = "王先生（3床 王小明）";
        this.tel = "13800000000";
        List<ProBaseModel> list = new ArrayList<>();
        ProBaseModel bean = new ProBaseModel();
        bean.name = "3个月的康复计划";
        bean.image = "http://img.example/user/2017/0721/1528/49/01-1.jpg";
        bean.type = 0;
        list.add(bean);
        malls = list;
        price = 100;
        id = "111";
        return this;
    }
}
