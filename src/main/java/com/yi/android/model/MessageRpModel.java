/*
 * Read-only message data with a description, icon, summary, id, float amount and int animation
 * flag.
 */
package com.yi.android.model;

public class MessageRpModel extends BaicModel {

    int animationAble;
    String rpDesc;
    String rpIcon;
    float money;
    String rpSummary;
    String rpId;

    public String getRpSummary() {
        return rpSummary;
    }

    public String getRpId() {
        return rpId;
    }

    /**
     * Returns rpDesc under a different getter name.
     */
    public String getContent() {
        return rpDesc;
    }

    public String getRpIcon() {
        return rpIcon;
    }

    public float getMoney() {
        return money;
    }

    /**
     * Returns the raw int despite the is prefix, so callers compare the value themselves.
     */
    public int isAnimationAble() {
        return animationAble;
    }
}
