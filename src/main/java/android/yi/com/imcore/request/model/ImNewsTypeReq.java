/*
 * Holds a list of news parts, each with imgUrl, title and url strings, and renders itself as JSON.
 * It implements Serializable directly instead of extending BaseImReq, so it has its own toString
 * with the same fallback.
 */
package android.yi.com.imcore.request.model;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;
import java.util.List;

public class ImNewsTypeReq implements Serializable {
     /**
      * There is no setter, so parts is null until assigned elsewhere; getParts returns it as is.
      */
     List<NewPart> parts;
    public class NewPart implements Serializable{
        /**
         * The fields start as empty strings, so an unset part yields "" rather than null.
         */
        String imgUrl = "";
        String title = "";
        String url = "";

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public List<NewPart> getParts() {
        return parts;
    }

    public String toString(){
        try{
            // Returns the JSON string directly; any exception falls back to Object's default text.
            return GsonUtil.entityToJson(this);
        }catch (Exception e){
            return super.toString();
        }
    }

}
