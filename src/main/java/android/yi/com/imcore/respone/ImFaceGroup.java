/*
 * Model of a sticker group that has a name, an icon URL and a list of faces, all exposed through
 * getters only. ImFace is the single sticker entry and is also what a sticker message carries as
 * its body content.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.request.model.ImBaseMsgTypeReq;

import java.util.List;

public class ImFaceGroup extends BaseImModel {
    String gpName;
    String gpIcoUrl;
    List<ImFace> imgs;

    public String getGpName() {
        return gpName;
    }

    public String getGpIcoUrl() {
        return gpIcoUrl;
    }

    public List<ImFace> getImgs() {
        return imgs;
    }

    /**
     * Non-static inner class. Width and height are floats that the getters truncate, so 120.7
     * becomes 120.
     */
    public class ImFace extends ImBaseMsgTypeReq {
        float width;
        float height;
        String url;
        String name;

        public int getWidth() {
            return (int) width;
        }

        public int getHeight() {
            return (int) height;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
