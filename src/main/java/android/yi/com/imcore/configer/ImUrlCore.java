/*
 * Builds IM server endpoints by appending fixed paths to a base URL chosen by the isTest flag. The
 * flag lives on a lazily created shared instance, so one setTest call changes what every later
 * getter returns.
 */
package android.yi.com.imcore.configer;

public class ImUrlCore {

    static ImUrlCore instance;

    public static ImUrlCore getInstance() {
        if (instance == null){
            instance = new ImUrlCore();
        }
        return instance;
    }

    boolean isTest = false;
    public void setTest(boolean isTest){
        this.isTest = isTest;
    }


    /**
     * This is evaluated on each getter call and nothing is cached. For example, after
     * setTest(true), nomarlUrl() returns the test host followed by api/v1/cmd.
     */
    private String getBaseUrl(){
        if (isTest) {
            return "http://im-test.example/";
        }else{
            return "http://im.example/";
        }
    }

    /** IM请求地址 */
    public String nomarlUrl() {
        return getBaseUrl()+"api/v1/cmd";

    }
    /** 上传图片地址 */
    public String upLoadImgUrl() {
        return getBaseUrl()+"api/v1/upload/image";

    }

    /** 上传语音地址 */
    public String upLoadSoundUrl() {
        return getBaseUrl()+"api/v1/upload/sound";

    }
    /** 上传视频地址 */
    public String upLoadVideoUrl() {
        return getBaseUrl()+"api/v1/upload/video";

    }
    /** 上传文件 */
    public String upLoadFileUrl() {
        return getBaseUrl()+"api/v1/upload/file";

    }


}
