/*
 * Event holding a camera flag and a parameter map, both taken as given by the constructor.
 */
package com.yi.android.event;

import java.util.Map;

public class CameraEvent extends BaseEvent {

    Boolean camera;
    Map<String, Object> param;

    public CameraEvent(Boolean camera, Map<String, Object> param) {
        this.camera = camera;
        this.param = param;
    }

    /**
     * Boxed Boolean, so this can return null, and unboxing it directly would then throw.
     */
    public Boolean isCamera() {
        return camera;
    }

    public void setCamera(Boolean camera) {
        this.camera = camera;
    }

    public Map<String, Object> getParam() {
        return param;
    }
}
