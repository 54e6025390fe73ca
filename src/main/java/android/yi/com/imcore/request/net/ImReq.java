/*
 * Sends the IM SDK's JSON commands and file uploads over HTTP and turns the replies into model
 * objects for a WebLisener. post and postHear wrap a BaseImReq in a BaseReq, serialize it with
 * GsonUtil and hand it to HttpUtil together with an OkCallBack. The callback's onResponse passes
 * the body to paseResponeData, which reads errorCode, errorMsg and data and posts the listener
 * calls through handler. postHeart instead waits for HttpRequst.postRequest and calls the listener
 * on the calling thread. Request and upload URLs carry the stored user token and push id as query
 * parameters.
 */
package android.yi.com.imcore.request.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import android.yi.com.imcore.cach.PreferceManager;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.TimeLog;
import android.yi.com.imcore.cach.database.TimeLogDao;
import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.configer.ImUrlCore;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.model.BaseReq;
import android.yi.com.imcore.tool.GsonUtil;
import android.yi.com.imcore.tool.HttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImReq {
    /**
     * Created on the first getInstance call and reused after that.
     */
    static ImReq instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ImReq, so every
     * runnable posted through it runs on that thread rather than on OkHttp's worker thread.
     */
    Handler handler=new Handler();
    public static ImReq getInstance(){
        if(instance==null){
            instance=new ImReq();

        }
        return instance;
    }
    /**
     * Reads the push id saved under "jpushId" in the SYSTEM_CACHE preferences; with nothing stored
     * it returns "", and the URL then ends in "pushId=".
     */
    private String getPush(){
        SharedPreferences read= ContextManager.getInstance().getContext().getSharedPreferences("SYSTEM_CACHE", Context.MODE_PRIVATE);
        return read.getString("jpushId", "");
    }
    /**
     * Asynchronous request: with an empty token it calls fail with a new Exception and returns
     * before any network call; otherwise it calls start and queues the request, and the result
     * arrives later through OkCallBack.
     */
    public void post(final String key, BaseImReq baseReq,final Class respone,final WebLisener lisener) throws Exception {
        final String BASE_URL =ImUrlCore.getInstance().nomarlUrl() + "?token=" +UserLoalManager.getInstance().getUserToken()+"&pushId="+getPush();
        if(UserLoalManager.getInstance().getUserToken().equals("")){
            lisener.fail(key,new Exception());
            return;
        }

        // key names the command inside the envelope; the serialized text is also handed to
        // OkCallBack, which uses it for the timing log and the userProfileGet check in
        // paseResponeData.
        BaseReq req=new BaseReq("",key,baseReq);
        String request=GsonUtil.entityToJson(req);
        if(request.contains("CmdNoticeList")){
        }
                // start runs on the caller's thread before the request is queued, while data and
                // fail are later posted through handler.
                lisener.start(key);



                HttpUtil.post(BASE_URL, request, new OkCallBack(lisener, key, respone, request));



    }
    /**
     * Same steps as post, but sends through HttpUtil.postHeart; the reply is handled by the same
     * OkCallBack path.
     */
    public void postHear(final String key, BaseImReq baseReq,final Class respone,final WebLisener lisener) throws Exception {
        final String BASE_URL =ImUrlCore.getInstance().nomarlUrl() + "?token=" +UserLoalManager.getInstance().getUserToken()+"&pushId="+getPush();
        if(UserLoalManager.getInstance().getUserToken().equals("")){
            lisener.fail(key,new Exception());
            return;
        }

        BaseReq req=new BaseReq("",key,baseReq);
        String request=GsonUtil.entityToJson(req);
        if(request.contains("CmdNoticeList")){
        }
        lisener.start(key);



        HttpUtil.postHeart(BASE_URL, request, new OkCallBack(lisener, key, respone, request));



    }
    /**
     * Synchronous variant: it waits for the reply string and invokes start, data and fail directly
     * on the calling thread, without handler; any exception, including an empty token check
     * passing into a failed parse, ends in fail.
     */
    public void postHeart(final String key, BaseImReq baseReq, final Class respone, final WebLisener lisener){
        final String requestUrl=ImUrlCore.getInstance().nomarlUrl() + "?token=" +UserLoalManager.getInstance().getUserToken()+"&pushId="+getPush();
        if(UserLoalManager.getInstance().getUserToken().equals("")){
            lisener.fail(key,new Exception());
            return;
        }
        try{
        BaseReq req=new BaseReq("",key,baseReq);
        final String request=GsonUtil.entityToJson(req);
                lisener.start(key);




                // Parsing happens before the empty-reply check, so a missing errorCode, errorMsg
                // or data field throws and reaches the outer catch.
                String json=HttpRequst.postRequest(requestUrl,request);
                JSONObject object=new JSONObject(json);
                final int code=object.getInt("errorCode");
                final String msg=object.getString("errorMsg");
                final Object data=object.get("data");
                if(json==null||json.equals("")){
                    lisener.fail(key,new Exception());
                }else{
                    // Only code 0 reaches data; for any other code this method makes no further
                    // listener call after start.
                    if(code==0){
                        // A JSON array is mapped to a List of respone objects; any other value is
                        // mapped to one respone object, and a mapping error is reported as fail.
                        if(data instanceof JSONArray){
                            List list=GsonUtil.jsonToArrayEntity(data.toString(),respone);
                            lisener.data((Serializable) list,key);
                        }else{
                            Object o=null;
                            try {
                                o=GsonUtil.jsonToEntity(data.toString(),respone);
                                lisener.data((Serializable) o,key);
                            }catch (Exception e){
                                lisener.fail(key,new Exception());
                            }

                        }
                    }
                }

        }catch (Exception e){
            lisener.fail(key,new Exception());
        }

    }
    /**
     * Picks the upload endpoint from the path: suffix jpg, png or jpeg goes to image, any path
     * containing "mp3" to sound, suffix mp4 to video, all else to the file endpoint. Checks are
     * case-sensitive and run in this order, so "a.JPG" goes to file and "mp3/clip.mp4" goes to
     * sound.
     */
    public String getUrlByLocalPath(String path){
        if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg")) {
            return ImUrlCore.getInstance().upLoadImgUrl();

        }
        if (path.contains("mp3")) {
            return ImUrlCore.getInstance().upLoadSoundUrl();
        }
        if (path.endsWith("mp4")) {
            return ImUrlCore.getInstance().upLoadVideoUrl();
        }

        return ImUrlCore.getInstance().upLoadFileUrl();
    }
    /**
     * Uploads a local file; the fixed key "file" serves as the listener flag and as the request
     * text given to OkCallBack. Unlike post, there is no empty-token check here.
     */
    public void postFile(final String path, final Class respone, final WebLisener lisener) throws  Exception{
        String url=getUrlByLocalPath(path)+"?token=" + UserLoalManager.getInstance().getUserToken()+"&pushId="+getPush();
        lisener.start("file");

        HttpUtil.postFile(path, url, new OkCallBack(lisener, "file", respone, "file"));


    }
    /**
     * The download helpers differ only in the fixed folder name passed to HttpUtil and in which
     * HttpUtil method they call.
     */
    public  void downSoundFile(String url, HttpUtil.OnDownloadListener listener){
        HttpUtil.download(url, "yiyiSound", listener);
    }
    public  void  downVideoFile(String url,HttpUtil.OnDownloadListener listener){
        HttpUtil.download(url, "yiyiVideo",listener);
    }
    public void  downFile(String url,HttpUtil.OnDownloadListener listener){
        HttpUtil.downFile(url, "yiyiFile", listener);
    }
    public void  downFileWithName(String url,String dir,HttpUtil.OnDownloadListener listener){
        HttpUtil.downFileWithName(url, "yiyiFile", dir, listener);
    }


    private  String FLAG="imsdkNetRequest";
    /**
     * Decodes a body that came back with status 200 and delivers it through handler. The field
     * order matters: errorCode is read first, sysTime is saved next, and only then are errorMsg
     * and data read.
     */
    private void paseResponeData(String json,final WebLisener lisener,final String flag,final Class respone,final String request){

        try {
            JSONObject object=new JSONObject(json);
            final int code=object.getInt("errorCode");
            // sysTime is saved before the code is checked, so it is stored even when the reply
            // reports an error; fsList saves it as fsFreshTime and convrList as conNewFreshTime.
            if(object.has("sysTime")){
                if(flag.equals(RequestKey.fsList)){
                    long time=object.getLong("sysTime");
                    PreferceManager.getInsance().saveLongValueBYkey("fsFreshTime", time);

                }
                if(flag.equals(RequestKey.convrList)){
                    long time=object.getLong("sysTime");
                    PreferceManager.getInsance().saveLongValueBYkey("conNewFreshTime", time);
                }
            }
            // getString and get throw when errorMsg or data is absent, so such a reply goes to the
            // outer catch and to fail even when errorCode is 0.
            final String error=object.getString("errorMsg");
            final Object data=object.get("data");
            if(code==0){
                if(data instanceof JSONArray){
                    // Mapping runs on the calling thread; only the listener call is posted to
                    // handler.
                    final Serializable list=(Serializable) GsonUtil.jsonToArrayEntity(data.toString(),respone);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lisener.data(list, flag);
                        }
                    });

                }else{
                    final Serializable res = (Serializable) GsonUtil.jsonToEntity(data.toString(), respone);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // An exception thrown by the listener is swallowed here, while the
                                // array branch above has no such guard.
                                lisener.data(res, flag);
                            }catch (Exception e){}
                        }
                    });

                }
            }else{
                // A non-zero code with an empty errorMsg returns without calling fail or showing a
                // toast.
                if(error==null||error.equals("")){
                    return;
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A failed request whose JSON text contains the userProfileGet key
                                // gets neither fail nor toast.
                                if(request!=null&&request.contains(RequestKey.userProfileGet)){
                                    return;
                                }
                                // fail is posted once more, so it runs after the toast below has
                                // been shown in this same runnable.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            lisener.fail(flag,new Exception());
                                        }catch (Exception e){}
                                    }
                                });
                                // Code 500 fails the listener without a toast; any other non-zero
                                // code also shows errorMsg as a long toast.
                                if(code!=500)
                                Toast.makeText(ContextManager.getInstance().getContext(),error,Toast.LENGTH_LONG).show();
                            }catch (Exception e){

                            }
                        }
                    });
                }
            }


        }catch (Exception e){
            // Any JSON or mapping error ends here and is reported as fail with a new Exception;
            // the original exception is not passed on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        lisener.fail(flag,new Exception());
                    }catch (Exception ex){
                        Log.e("",ex.getLocalizedMessage());
                    }
                }
            });

        }


    }
    /**
     * One instance per request; as an inner class it uses the outer handler and paseResponeData.
     * The start time is taken at construction and the other timestamps when the result arrives,
     * then printTimeLog records them.
     */
    public class OkCallBack implements Callback {
        WebLisener lisener;
        Class respone;
        String flag;
        String requst;
        /**
         * SystemStart is set when the request is queued, SystemEnd when the network result
         * arrives, and paseTimeEnd after parsing or the fail call returns.
         */
        long SystemStart;
        long SystemEnd;
        long paseTimeEnd;
        public OkCallBack(WebLisener lisener,final String flag,Class respone,String requst){
            this.lisener = lisener;
            this.flag = flag;
            this.respone = respone;
            this.requst = requst;
            this.SystemStart=System.currentTimeMillis();
        }
        @Override
        public void onFailure(Call call, IOException e) {
            // The failure is reported on handler's thread and logged with isSuccess false.
            call.cancel();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SystemEnd=System.currentTimeMillis();
                        lisener.fail(flag, new Exception());
                        paseTimeEnd=System.currentTimeMillis();
                        printTimeLog(SystemStart,SystemEnd,paseTimeEnd,false,requst);
                    } catch (Exception e1) {

                    }
                }
            });
        }
        /**
         * Saves one TimeLog row: during is endTime minus startTime and parseTime is parseEndTime
         * minus endTime, so start 1000, end 1350 and parse end 1400 give 350 and 50. Requests
         * containing "CmdNoticeList" are not logged, the url saved is always the normal endpoint,
         * and save errors are ignored.
         */
        private void printTimeLog(long startTime,long endTime,long parseEndTime,boolean isSuccess,String param){
            try {
                if(param.contains("CmdNoticeList")){
                    return;
                }
                TimeLog log=new TimeLog();
                log.setLogTime(String.valueOf(System.currentTimeMillis()));
                log.setDuring(String.valueOf(endTime-startTime));
                log.setParam(param);
                log.setParseTime(String.valueOf(parseEndTime - endTime));
                log.setSuccess(String.valueOf(isSuccess));
                log.setUrl(ImUrlCore.getInstance().nomarlUrl());
                TimeLogDao.getInstance().save(log);
            }catch (Exception e){

            }

        }
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                SystemEnd=System.currentTimeMillis();
                // If reading the body throws, the catch below posts fail and no timing row is
                // written.
                String bodyString=response.body().string();
                if(response.code()==200){
                    // SystemEnd is taken again just before parsing; paseResponeData only posts the
                    // listener calls, so parseTime covers decoding on this thread and not the
                    // listener's own work.
                    SystemEnd=System.currentTimeMillis();
                    paseResponeData(bodyString,lisener,flag,respone,requst);
                    paseTimeEnd=System.currentTimeMillis();
                    printTimeLog(SystemStart,SystemEnd,paseTimeEnd,true,requst);
                }else{
                    // Any status other than 200 posts fail and logs the request with isSuccess
                    // false, with the end times taken on handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SystemEnd=System.currentTimeMillis();
                                lisener.fail(flag, new Exception());
                                paseTimeEnd=System.currentTimeMillis();
                                printTimeLog(SystemStart,SystemEnd,paseTimeEnd,false,requst);
                            } catch (Exception e1) {

                            }                    }
                    });
                }
            }catch (Exception e){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lisener.fail(flag, new Exception());
                        } catch (Exception e1) {

                        }
                    }
                });
            }

        }

    }

}
