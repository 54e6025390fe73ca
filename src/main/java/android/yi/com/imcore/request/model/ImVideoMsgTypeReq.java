/*
 * Video message-type parameters: a url, a float len and two ImageParam entries for big and small
 * images. getBig and getSmall are aliases of getBigImg and getSmallImg, so either pair reads the
 * same fields.
 */
package android.yi.com.imcore.request.model;

import java.io.Serializable;

public class ImVideoMsgTypeReq extends ImBaseMsgTypeReq {

    String url;
    float len ;

    ImageParam bigImg;
    ImageParam smallImg;


    public String getUrl() {
        return url;
    }

    public float getLen() {
        return len;
    }

    public ImVideoMsgTypeReq.ImageParam getBig() {
        return bigImg;
    }

    public ImageParam getBigImg() {
        return bigImg;
    }

    public void setBigImg(ImageParam bigImg) {
        this.bigImg = bigImg;
    }

    public ImageParam getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(ImageParam smallImg) {
        this.smallImg = smallImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLen(float len) {
        this.len = len;
    }

    public ImVideoMsgTypeReq.ImageParam getSmall() {
        return smallImg;
    }
    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in video.new
     * ImageParam().
     */
    public class ImageParam implements Serializable {
        float width;
        float height;
        String url;

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The casts drop the fraction, e.g. width 1279.6f returns 1279; floats beyond the int
         * range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
         */
        public int getWidth() {
            return (int) width;
        }
        public int getHeight() {
            return (int)height;
        }
        public String getUrl() {
            return url;
        }
    }
}
