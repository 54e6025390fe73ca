/*
 * Describes one expert that can be picked for a platform service: IDs, avatar, name, price and a
 * checked flag. The flag is stored as an int but read and written as a boolean.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;

public class AddPlatformServiceExpertModel extends BaicModel {
    String expertId;

    public String getExpertId() {
        return expertId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Only the value 1 counts as checked; 0 or any other number reads as unchecked.
     */
    public boolean isCheck() {
        return check==1;
    }

    String id;
    @SerializedName("ext_expertAvatar")
    String image;
    @SerializedName("ext_expertName")
    String name;
    float price;
    /**
     * Serialized under a different JSON key than the field name, so the wire format stays 0/1
     * while callers use booleans.
     */
    @SerializedName("ext_isChecked")
    int check;

    public void setCheck(boolean check) {
        this.check = check?1:0;
    }
}
