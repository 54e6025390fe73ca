/*
 * Image message-type parameters with two ImageParam entries, big and small, each holding a url
 * plus a float width and height.
 */
package android.yi.com.imcore.request.model;

import java.io.Serializable;

public class ImImageMsgTypeReq extends ImBaseMsgTypeReq {

    ImageParam big;
    ImageParam small;

    public ImageParam getBig() {
        return big;
    }

    public ImageParam getSmall() {
        return small;
    }

    //大图和小图都指向同一个本地地址
    public void initLocalImage(String url){
      // Two separate objects are made, so changing one leaves the other alone; width and height
      // stay 0.
      big = new ImageParam(url);
      small = new ImageParam(url);
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing ImImageMsgTypeReq.
     */
    public class ImageParam implements Serializable {
        float width;
        float height;
        String url;

        public ImageParam(String url ){this.url = url;}
        /**
         * The cast truncates toward zero, e.g. 99.9f gives 99.
         */
        public int getWidth() {
            return (int)width;
        }
        public int getHeight() {
            return (int)height;
        }
        public String getUrl() {
            return url;
        }
    }
}
