/*
 * Picks the push controller for the running device from Build manufacturer, model and brand.
 * Huawei devices get HWPushController, Xiaomi devices get XiaomiPushController, and every other
 * device gets JPushController. Huawei is tested first, so a device whose strings contain both
 * vendor names is treated as Huawei.
 */
package com.yi.android.logic.push;

import android.os.Build;

public class PushFactory {
    private String flag = "huawei";
    private String xmFlag = "xiaomi";
    private String oppoFlag = "oppo";




    static PushFactory instance;


    public static PushFactory getInstance() {
        if (instance == null) {
            instance = new PushFactory();
        }
        return instance;
    }


    /**
     * The oppo value has no case label, so it falls through to the JPush return after the switch,
     * the same as jpush does.
     */
    public PushCotrollerInterface getPush() {
        PushDevice device = obtainDeviceModle();
        switch (device) {
            case hw:
                return HWPushController.getInstance();
            case xm:
                return XiaomiPushController.getInstance();
            case jpush:
                return JPushController.getInstance();

        }
        return JPushController.getInstance();
    }

    private PushDevice obtainDeviceModle() {
        if (isHwDevice()) {
            return PushDevice.hw;
        } else if (isXmDevice()) {
            return PushDevice.xm;
        } else {
            return PushDevice.jpush;
        }
    }


    /**
     * Uses a lowercase substring test, so MODEL "huawei mate 20" matches. HWPushController runs
     * its own stricter equality test plus a system check, so the two can reach different verdicts
     * for one device. An exception, such as one from a null Build field, leaves the result false.
     */
    public boolean isHwDevice() {
        boolean isHardware = false;
        try {
            if (Build.MANUFACTURER.toLowerCase().contains(flag) || Build.MODEL.toLowerCase().contains(flag) || Build.BRAND.toLowerCase().contains(flag)) {
                isHardware = true;
            } else {
                isHardware = false;
            }
        } catch (Exception e) {

        }
        return isHardware;
    }

    /**
     * Same substring test as isHwDevice, but with "xiaomi". For example, MANUFACTURER "Xiaomi"
     * lowercases to "xiaomi" and matches.
     */
    public boolean isXmDevice() {
        boolean isHardware = false;
        try {
            if (Build.MANUFACTURER.toLowerCase().contains(xmFlag) || Build.MODEL.toLowerCase().contains(xmFlag) || Build.BRAND.toLowerCase().contains(xmFlag)) {
                isHardware = true;
            } else {
                isHardware = false;
            }
        } catch (Exception e) {

        }
        return isHardware;
    }

    public boolean isOppo() {
        return false;
    }
}
