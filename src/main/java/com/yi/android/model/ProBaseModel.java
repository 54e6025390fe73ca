/*
 * Product or service item mapped from JSON with Gson, renaming fields such as skuName to name and
 * pryImgUrl to image. Numeric codes are held as floats, and getters cast them to int: type goes
 * into the ProType lookup and status into the ProStatus lookup. It also carries expert,
 * consultation, price and option data, and getShowimgUrls merges the main image with the extra
 * image links.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;
import com.yi.android.configer.enums.ProStatus;
import com.yi.android.configer.enums.ProType;

import java.util.ArrayList;
import java.util.List;

public class ProBaseModel extends BaicModel {

    @SerializedName("pryImgUrl")
    public String image = "";
    /**
     * Held as a float, and getRealType and getType cast it to int, so 1.9 becomes 1.
     */
    @SerializedName("skuType")
    public float type;// 注意这里的type在md和后台 0,数字,与页面需要展示的状态定义错位
    @SerializedName("sysSkuId")
    String sysSkuId;
    /**
     * Cast to int in getStatus before the ProStatus lookup.
     */
    @SerializedName("checkState")
    public float status;
    @SerializedName("ext_showPrice")
    public float price;
    @SerializedName("ext_sysSkuPrice")
    float ext_sysSkuPrice;
    @SerializedName("skuPrice")
    float skuPrice;
    @SerializedName("skuName")
    public String name;
    String id;
    @SerializedName("patientId")
    public String patientId;
    /**
     * skuId and the three expert text fields default to empty strings, while the other strings
     * start as null.
     */
    String skuId = "";
    @SerializedName("caseId")
    public String caseId;
    String ext_expertName = "";
    String ext_expertHospName = "";
    String ext_expertAvatarUrl = "";
    /**
     * Nested consultation data read from ext_consReq and exposed through getDiagModel.
     */
    @SerializedName("ext_consReq")
    DiagModel diagModel;
    String supplierTel;
    public int skuQty;
    String skuSpec;
    String expertId;
    float serveLen;//服务时长
    String optExpertId;//选中
    List<AddPlatformServiceExpertModel> ext_opts;
    String ext_optExpertName;//选中专家名称

    public String getExpertId() {
        return expertId;
    }

    public int getSkuQty() {
        return skuQty;
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public String getSupplierTel() {
        return supplierTel;
    }

    public String getSkuId() {
        return skuId;
    }


    /**
     * Truncates the float duration, so 2.5 gives 2.
     */
    public int getServeLen() {
        return (int) serveLen;
    }

    public String getOptExpertId() {
        return optExpertId;
    }

    public List<AddPlatformServiceExpertModel> getExt_opts() {
        return ext_opts;
    }

    public String getExt_optExpertName() {
        return ext_optExpertName;
    }

    public DiagModel getDiagModel() {
        return diagModel;
    }

    public String getSysSkuId() {
        return sysSkuId;
    }

    public float getSkuPrice() {
        return skuPrice;
    }

    public float getExt_sysSkuPrice() {
        return ext_sysSkuPrice;
    }

    public List<String> getExt_imgUrls() {
        return ext_imgUrls;
    }

    /**
     * Puts the main image first, even when empty, then all the extra links. ext_imgUrls must be
     * non-null, because ArrayList.addAll throws NullPointerException on null.
     */
    public List<String> getShowimgUrls() {
        List<String> url = new ArrayList<>();
        url.add(image);
        url.addAll(ext_imgUrls);
        return url;
    }

    List<String> ext_imgUrls;
    float skuFrom;
    String ext_showCheckState;
    String skuDesc;

    public int getSkuFrom() {
        return (int) skuFrom;
    }

    public String getExt_showCheckState() {
        return ext_showCheckState;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    /**
     * Type code as text, so 3.0 gives "3"; getType passes the same text to ProType.
     */
    public String getRealType() {
        return String.valueOf((int) type);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the ext_showPrice value, which is separate from skuPrice and ext_sysSkuPrice, each
     * with its own getter.
     */
    public float getPrice() {
        return price;
    }

    public ProType getType() {
        return ProType.getStatusByStatusCode(String.valueOf((int) type));
    }

    public ProStatus getStatus() {
        return ProStatus.getStatusByStatusCode((int) status);
    }

    /**
     * Has no SerializedName, so Gson maps it by the field name.
     */
    float expertPrice;

    public float getExpertPrice() {
        return expertPrice;
    }

    public String getExt_expertName() {
        return ext_expertName;
    }

    public String getExt_expertHospName() {
        return ext_expertHospName;
    }

    public String getExt_expertAvatarUrl() {
        return ext_expertAvatarUrl;
    }

}
