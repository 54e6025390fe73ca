/*
 * Plays chat voice messages through one shared MediaPlayer and switches audio output between
 * speaker, earpiece and headset through the system AudioManager. A message with a localPath is
 * played from that file. Otherwise its URL is read from the first body item and downloaded, and
 * the file named by the MD5 of the URL under yiyiSound on external storage is played. Group
 * playback keeps the list in array, and while needPlay is true each completion listener looks up
 * the finished message and starts the one after it. Playing an incoming unplayed message reports
 * it as read, and start/stop events go to one optional OnSoundMessagePlay listener.
 */
package android.yi.com.imcore.tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImSoundMsgTypeReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.ImSoundMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MediaManager {
    /**
     * Route identifiers stored in currentMode; they only record the last route chosen here and are
     * read back through getCurrentMode.
     */
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;
    static MediaManager instance;

    private int currentMode = MODE_SPEAKER;

    private AudioManager audioManager;



    private  MediaPlayer player ;
    String tag = "播放工具";

    /**
     * Lazily creates the singleton, so the first call also runs initAudioManager and changes the
     * device audio mode; ContextManager must already hold a context by then.
     */
    public static  MediaManager getInstance(){
        if(instance == null){
            instance = new MediaManager();
        }
        return instance;
    }
    private MediaManager(){
        player  = new MediaPlayer();
        initAudioManager();
    }
    /**
     * On API 11 (HONEYCOMB) and above the mode is MODE_IN_COMMUNICATION, below it MODE_IN_CALL; in
     * both cases speakerphone is turned on, matching the MODE_SPEAKER default of currentMode.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) ContextManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }


    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Turns speakerphone off and sets MODE_NORMAL and then MODE_IN_COMMUNICATION, so the
     * communication mode is applied again. If a message is current, it is stopped and replayed
     * from the start so the new route takes effect.
     */
    public void changeToEarpieceMode() {
        Log.e("MediaManager", "切换到听筒模式");

        // 切换到听筒
        currentMode = MODE_EARPIECE;
        audioManager.setSpeakerphoneOn(false);
         audioManager.setMode(AudioManager.MODE_NORMAL);
         audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
         // The reflective AudioSystem.setForceUse call is best effort; any exception it throws is
         // swallowed and the rest of the switch still runs.
         try {
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
            setForceUse.invoke(null, 0, 0);
        } catch (Exception e) {
            // do nothing
        }
        // 重新播放当前语音
        if(currentPlay!=null){
            // A non-empty group list means the current message came from group playback, so it is
            // replayed through the group path; otherwise the single-message path is used.
            if(array!=null&&array.size()!=0){
                // Clearing needPlay means the replayed message will not advance to the next item
                // in the group when it finishes.
                needPlay = false;
                // Stopping first matters for the single path: playSingleSoundMessage treats the
                // same id while still playing as a tap to stop, so without this it would stop
                // instead of replay.
                if(player!=null&&player.isPlaying()){
                    player.stop();
                }
                playSoundMegByGoup(currentPlay);
            }else{
                needPlay = false;
                if(player!=null&&player.isPlaying()){
                    player.stop();
                }
                playSingleSoundMessage(currentPlay);
            }
        }


    }

    /**
     * Only turns speakerphone off; the audio mode is left as it is and the current message is not
     * replayed.
     */
    public void changeToHeadsetMode() {
        // 切换到耳机

        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Unmutes the microphone, enables speakerphone and returns to MODE_NORMAL; unlike the earpiece
     * switch it does not restart the current message.
     */
    public void changeToSpeakerMode() {
        // 切换到外放
        currentMode = MODE_SPEAKER;

        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);

    }

    /**
     * Chooses only between headset and speaker, based on a wired headset being detected; it never
     * selects the earpiece.
     */
    public void resetPlayMode() {
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadsetMode();
        } else {
            changeToSpeakerMode();
        }
    }

    /**
     * Raises the music stream by one step only below its maximum and shows the system volume UI;
     * for example, at 15 of a 15-step maximum nothing happens.
     */
    public void raiseVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Mirror of raiseVolume: a volume already at 0 is left alone.
     */
    public void lowerVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }
    //播放本地语音
    public  synchronized  void  play(FileInputStream fs,MediaPlayer.OnCompletionListener lisener){
        try {
            player.reset();//重置播放器
            // MediaPlayer keeps its own copy of the descriptor, which is why callers can close the
            // stream right after this method returns.
            player.setDataSource(fs.getFD());//设置数据源
            player.prepare();//准备
            player.start();
            if(lisener!=null){
                player.setOnCompletionListener(lisener);
            }

        } catch (IOException e) {
            Log.e(tag,e.getLocalizedMessage());
            // On an IOException the listener is called directly, so callers still run their stop
            // reporting or move on to the next message. Exceptions of other types reach the
            // caller's catch.
            if(lisener!=null){
                lisener.onCompletion(player);
            }
        }

    }
    public  boolean isPlaying(){
        return player.isPlaying();
    }

    /**
     * Clearing array makes any later completion listener return early. Clearing needPlay stops
     * group advancing. player.stop itself does not trigger onCompletion.
     */
    public  void  stop(){
        if(array!=null){
            array = null;
        }
        needPlay = false;
        if(player!=null&&player.isPlaying()){
            player.stop();
        }

    }

    /**
     * The group being played, held by reference; null means no group playback.
     */
    List<ImSoundMessage> array;
    /**
     * Gate that completion listeners check before starting the next message in the group.
     */
    boolean needPlay;

    /**
     * Linear search by id equality. Returns -1 if no element matches or if any exception occurs,
     * for example a null id. The caller adds 1, so -1 becomes 0: a message missing from the list
     * causes the group to start again at the first element.
     */
    private int getIndex(List<ImSoundMessage> array,ImSoundMessage message) {
        try{
            for(int i =0;i<array.size();i++){
                if(array.get(i).getId().equals(message.getId())){
                    return i;
                }
            }
        }catch (Exception e){

        }
        return -1;
    }

//循环播放语音
    public   void  playGroupSounds(List<ImSoundMessage> array,ImSoundMessage currentSound){
        this.array = array;
        needPlay = true;
        if(playLener!=null){
            playLener.soundStop(currentSound);
        }
        playSoundMegByGoup(currentSound);

    }
    /**
     * Last message started by either path; read by the earpiece switch to replay it and by
     * playSingleSoundMessage to detect a second tap.
     */
    ImSoundMessage currentPlay ;
    /**
     * Marks the message read, records it as current, then plays the cached file or downloads it
     * first. Completion chains recursively through the list.
     */
    void playSoundMegByGoup(ImSoundMessage Sm){
        hasRead(Sm);
        Log.e(tag,Sm.toString());
        currentPlay = Sm;
        if(Sm.localPath!=null&&!Sm.localPath.equals("")){
            try {
                File f = new File(Sm.localPath);
                Log.e(tag,"本地有缓存 " +Sm.localPath);
                FileInputStream fs = new FileInputStream(f);
                if(playLener!=null){
                    playLener.soundStart(Sm);
                }
                play(fs, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(array==null){
                            return ;
                        }
                        if(playLener!=null){
                            playLener.soundStop(Sm);
                        }
                        // Example: with list [A, B, C], finishing B gives index 1+1=2, so C plays
                        // next; finishing C gives 3, which is not below 3, so the chain ends.
                        int index = getIndex(array,Sm);
                        index++;
                        Log.e(tag,"整体长度 " +array.size());
                        Log.e(tag,"下一个索引 " +index);
                        if(!needPlay){
                            return;
                        }else{
                            if(array!=null&&index<array.size()){
                                Log.e(tag,"下一个播放对象 " +array.get(index).toString());
                                playSoundMegByGoup(array.get(index));
                            }
                        }
                    }
                });
                // Closing here is fine because the player holds its own descriptor; any failure is
                // only logged, and no soundStop is sent.
                fs.close();
            }catch (Exception e){
                Log.e("error",e.getLocalizedMessage());
            }
        }else{

            try {
                Log.e(tag,"本地没有缓存 进行下载");
                ImSoundMsgTypeReq chatSoundContent;
                // The body content is either already the typed request or a Map, as produced by
                // generic JSON parsing. A Map is turned back into JSON and parsed into
                // ImSoundMsgTypeReq.
                if(Sm.msgBody.get(0).getContent() instanceof ImSoundMsgTypeReq){
                    chatSoundContent = (ImSoundMsgTypeReq) Sm.msgBody.get(0).getContent();
                }else{
                    chatSoundContent = GsonUtil.jsonToEntity( GsonUtil.HasToJson(  (Map)  Sm.msgBody.get(0).getContent()),ImSoundMsgTypeReq.class);
                }
                Log.e(tag,"本地没有缓存 进行下载1");
                Log.e(tag,"本地没有缓存 进行下载"+ chatSoundContent.toString());
                Log.e(tag,"本地没有缓存 进行下载"+ chatSoundContent.getUrl());
                ImSoundMsgTypeReq req = chatSoundContent;
                // The download is asynchronous. On success the path is recomputed as external
                // storage/yiyiSound/MD5(url) instead of being passed in, so playback only works if
                // the file was saved under that same name.
                ImReq.getInstance().downSoundFile(chatSoundContent.getUrl(), new  HttpUtil.OnDownloadListener(){

                    @Override
                    public void onDownloadSuccess() {
                        try {
                            File file = new File(Environment.getExternalStorageDirectory() +
                                    File.separator+ "yiyiSound",
                                    MD5Util.string2MD5(  req.getUrl() ));
                            // Saving the path on the message makes later plays use the local
                            // branch without another download.
                            Sm.localPath = file.getPath();
                            Log.e(tag,"本地没有缓存 下载完毕"+Sm.localPath);
                            File f = new File(Sm.localPath);
                            FileInputStream fs = new FileInputStream(f);
                            if(playLener!=null){
                                playLener.soundStart(Sm);
                            }
                            Log.e(tag,"本地没有缓存 播放下载文件"+Sm.localPath);
                            play(fs, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    // Unlike the cached branch, soundStop is sent here even after
                                    // stop() has cleared the list.
                                    if(playLener!=null){
                                        playLener.soundStop(Sm);
                                    }
                                    if(array==null){
                                        return ;
                                    }
                                    int index = getIndex(array,Sm);
                                    index++;
                                    Log.e(tag,"整体长度 " +array.size());
                                    Log.e(tag,"下一个索引 " +index);

                                    if(!needPlay){
                                        return;
                                    }else{
                                        if(array!=null&&index<array.size()){
                                            Log.e(tag,"下一个播放对象 " +array.get(index).toString());
                                            playSoundMegByGoup(array.get(index));
                                        }
                                    }
                                }
                            });
                            fs.close();
                        }catch (Exception e ){

                        }

                    }

                    // A failed download reports nothing to playLener, so a listener that had a
                    // soundStop beforehand receives no soundStart either.
                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onDownloading(int progress) {

                    }
                });
            } catch (Exception e) {
                Log.e(tag,e.getLocalizedMessage());
            }
        }
    }





    /**
     * Plays one message with toggle behaviour: tapping the message that is playing stops it, and
     * tapping any other message replaces the current sound, because play resets the player. The
     * group list and needPlay are left untouched.
     */
    public void  playSingleSoundMessage(final ImSoundMessage Sm) {

        hasRead(Sm);
        Log.e(tag,Sm.toString());
        Log.e(tag,"smId "+Sm.getId());

        if(playLener!=null){
            playLener.soundStop(Sm);
        }

        // Toggle-off case: same id as the current message and the player is running, so it stops
        // and returns without playing again.
        if(currentPlay!=null&& Sm.getId().equals(currentPlay.getId())&& isPlaying()){
            if(Sm.getId().equals(currentPlay.getId())){
                player.stop();
                try {
                    if(playLener!=null){
                        playLener.soundStop(Sm);
                    }

                }catch (Exception e){

                }
                return ;
            }else{
                player.stop();
                try {
                    File f = new File(currentPlay.localPath);
                    FileInputStream fs = new FileInputStream(f);
                    if(playLener!=null){
                        playLener.soundStart(Sm);
                    }
                    play(fs, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if(playLener!=null){
                                playLener.soundStop(Sm);
                            }
                        }
                    });
                }catch (Exception e){

                    return;
                }

                return ;
            }

        }

        // Set only after the toggle check; once stopped, isPlaying is false, so the next tap on
        // the same message plays it again from the start.
        currentPlay = Sm;

        if(Sm.localPath!=null&&!Sm.localPath.equals("")){
            try {
                File f = new File(Sm.localPath);
                Log.e(tag,"本地有缓存 " +Sm.localPath);
                FileInputStream fs = new FileInputStream(f);
                if(playLener!=null){
                    playLener.soundStart(Sm);
                }
                play(fs, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(playLener!=null){
                            playLener.soundStop(Sm);
                        }
                    }
                });
                fs.close();
            }catch (Exception e){
                Log.e(tag,e.getLocalizedMessage());
                return ;
            }


        }else{
            try {
                Log.e(tag,"本地没有缓存 进行下载");
                ImSoundMsgTypeReq chatSoundContent ;
                if(Sm.msgBody.get(0).getContent() instanceof ImSoundMsgTypeReq){
                    chatSoundContent = (ImSoundMsgTypeReq) Sm.msgBody.get(0).getContent();
                }else{
                    chatSoundContent = GsonUtil.jsonToEntity( GsonUtil.HasToJson(  (Map)  Sm.msgBody.get(0).getContent()),ImSoundMsgTypeReq.class);
                }

                Log.e(tag,"本地没有缓存 进行下载1");
                Log.e(tag,"本地没有缓存 进行下载"+ chatSoundContent.toString());
                Log.e(tag,"本地没有缓存 进行下载"+ chatSoundContent.getUrl());
                final ImSoundMsgTypeReq req = chatSoundContent;
                ImReq.getInstance().downSoundFile(chatSoundContent.getUrl(), new  HttpUtil.OnDownloadListener(){

                    @Override
                    public void onDownloadSuccess() {
                        // soundStart is sent before the file is opened, so the catch sends
                        // soundStop to keep the listener's start/stop calls paired.
                        try {
                            Log.e(tag,"本地没有缓存 下载完毕"+Sm.localPath);
                            if(playLener!=null){
                                playLener.soundStart(Sm);
                            }
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator+ "yiyiSound", MD5Util.string2MD5(  req.getUrl()));
                            Sm.localPath = file.getPath();
                            File f = new File(Sm.localPath);
                            FileInputStream fs = new FileInputStream(f);
                            Log.e(tag,"本地没有缓存 播放下载文件"+Sm.localPath);
                            play(fs, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if(playLener!=null){
                                        playLener.soundStop(Sm);
                                    }
                                }
                            });
                            fs.close();
                        }catch (Exception e ){
                            Log.e(tag,"play failed",e);
                            if(playLener!=null){
                                playLener.soundStop(Sm);
                            }
                        }
                    }
                    @Override
                    public void onDownloadFailed() {
                    }
                    @Override
                    public void onDownloading(int progress) {
                    }
                });
            } catch (Exception e) {
                Log.e(tag,e.getLocalizedMessage());
            }
        }
    }



    /**
     * Only messages from others that have not been played are reported. On server success, hasPlay
     * is set to 1 and a MsgViewRefreshEvent is posted so views redraw. A failure changes nothing,
     * so the next play tries again.
     */
    void  hasRead( final ImSoundMessage Sm){

        if(!Sm.isSelf()&&!Sm.isHasPlay()){
            ConversationPresenter.getInstance().converSoundRead(Sm.getId(), Sm.getConvrId(), new WebLisener() {
                @Override
                public void data(Serializable date, String tag) {
                    Sm.setHasPlay(1);
                    EventBus.getDefault().post(new MsgViewRefreshEvent(Sm));
                }

                @Override
                public void fail(String msg, Exception e1) {

                }

                @Override
                public void start(String tag) {

                }
            });
        }

    }
    /**
     * A single listener slot: setting a new one replaces the old one, and null turns the callbacks
     * off.
     */
    OnSoundMessagePlay playLener;
    public  void  setPlayLener(OnSoundMessagePlay lener){
        this.playLener = lener;
    }
    /**
     * soundStart fires just before a file is handed to the player. soundStop fires on completion,
     * on toggle-off, and before new playback starts.
     */
    public  interface  OnSoundMessagePlay{
        void  soundStart(ImSoundMessage message);
        void  soundStop(ImSoundMessage message);
    }
}
