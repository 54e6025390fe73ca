/*
 * Takes files shared in from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE, collects
 * their local paths into select, and sends them to a chosen recipient. Images are compressed first
 * through TinyPicController. initData fills select and, in the background, a contact list of
 * recent conversations with doctors. Picking a contact, or returning from the doctor or group
 * pickers, creates a conversation and passes its id to sendImage. sendImage sends one message per
 * path, chosen by file suffix, then polls the messages' statuses on a Handler until none is still
 * sending, and shows a result dialog that finishes the screen or opens the main or splash screen.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImFileMsgTypeReq;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImFileMessage;
import android.yi.com.imcore.respone.ImImageMessage;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;
import android.yi.com.imcore.respone.ImVideoMessage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.ac.ImDoctorActivity;
import com.yi.android.android.app.ac.ImPationActivity;
import com.yi.android.android.app.adapter.im.SelectContactAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.MessageAdEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.UriUtil;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutShareActivity extends BaseActivity  {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.pLayout)
    View pLayout;

    @Bind(R.id.dLayout)
    View dLayout;

    @Bind(R.id.groupLayout)
    View groupLayout;

    SelectContactAdapter adapter;
/**
 * Title bar, looked up by id in initView rather than bound.
 */
CommonTitleView view;
    /**
     * One progress dialog is shared by the share-handling step in initData and by sendImage; only
     * its message text changes.
     */
    RunProgressDialog copressdialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_expert1;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        copressdialog = new RunProgressDialog();
        copressdialog.createDialog(this);
        copressdialog.setMessage("数据处理中");
        view= (CommonTitleView) findViewById(R.id.commonTitle) ;
        if(!StringTools.isNullOrEmpty(getIntent().getStringExtra("title"))){
            view.setTitleText(getIntent().getStringExtra("title"));
        }
        view.setTitleText("选择发送人");
        adapter=new SelectContactAdapter(this);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks for a conversation of kind 1 with the tapped contact's user id. On data it
                // saves the conversation and sends everything in select into it; on failure
                // nothing happens and the screen stays open.
                ConversationPresenter.getInstance().createConversation(1,adapter.getItem(position).getUserId(), new WebLisener() {
                    @Override
                    public void data(Serializable o, String tag) {

                        ImConvr convr= (ImConvr) o;
                        ConversationPresenter.getInstance().saveConver(convr);

                        sendImage(convr.getId());

                    }

                    @Override
                    public void fail(String tag, Exception e) {

                    }

                    @Override
                    public void start(String tag) {

                    }
                });
            }
        });

        findViewById(R.id.searchView).findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the "doctor-reply" key; any result it returns is handled by
                // onActivityResult, not here.
                IntentTool.searchReslutWithBack(OutShareActivity.this,"doctor-reply");
            }
        });

        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutShareActivity.this, ImPationActivity.class);
                // The patient and doctor pickers share request code 1000, and onActivityResult
                // treats both results alike.
                startActivityForResult(intent, 1000);
            }
        });


        // Both rows are hidden, so on this screen only the doctor picker, the search and the
        // contact list are reachable.
        pLayout.setVisibility(View.GONE);
        groupLayout.setVisibility(View.GONE);


        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutShareActivity.this, ImDoctorActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutShareActivity.this, GropListActivity.class);
                // Opens the group list with "forward" set; its result comes back under request
                // code 1001, carrying the group's id.
                intent.putExtra("forward",true);
                startActivityForResult(intent, 1001);
            }
        });
    }


  /**
   * Local paths waiting to be sent. initData creates the list, the share handling and compression
   * callbacks fill it, and sendImage reads it.
   */
  List<String> select;


    /**
     * Sends every path in select into conversation id and picks the message kind by a
     * case-sensitive suffix test. "a.png" goes as an image and "b.mp4" as a video, while "c.JPG"
     * or "d.pdf" go as plain files.
     */
    void sendImage(String id){
        copressdialog.setMessage("消息发送中");
        copressdialog.show();
        // The dialog is shown before this check, and an empty select closes the whole screen
        // instead of sending.
        if(ListUtil.isNullOrEmpty(select)){
            finish();return;}
        // Holds each message created below so the status poll can check them once sending has
        // begun.
        final List<ImMessage> sent = new ArrayList<>();
        for(String path:select){

            if(path.endsWith("jpeg")||path.endsWith("png")||path.endsWith("jpg")){

                    ImImageMessage m = new ImImageMessage();
                    //发送方
                    m.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                    m.init(id);
                    m.sendImage(path,adapter);
                    sent.add(m);
                    // The MessageAdEvent tells other subscribers about the new outgoing message as
                    // soon as it is sent, before its status is known.
                    EventManager.getInstance().post(new MessageAdEvent(m));

            }else  if(path.endsWith("mp4")){

                ImVideoMessage m = new ImVideoMessage();
                m.init(id);
                m.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                m.sendVideo(path);
                sent.add(m);
                EventManager.getInstance().post(new MessageAdEvent(m));

            }else {
                ImFileMessage m = new ImFileMessage();
                //发送方
                m.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                m.init(id);
                ImFileMsgTypeReq req = new ImFileMsgTypeReq();
                //文件名

                File file=new File(path);

                // The file request carries the file's name, its local path and its size in bytes;
                // java.io.File.length() gives 0 for a file that doesn't exist.
                req.setName(file.getName());
                //文件路径

                req.setUrl(file.getPath());
                //文件大小

                req.setSize(file.length());

                m.req = req;
                m.sendFile(path);
                sent.add(m);
                EventManager.getInstance().post(new MessageAdEvent(m));

            }
        }

        // The result dialog opens after 3000 ms at the earliest, once no send is still running, and
        // says whether any send failed. A screen that is closing shows nothing.
        new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (isFinishing()) return;
                boolean failed = false;
                // Polling example: the first check runs at 3000 ms and repeats every 500 ms while
                // any message is still sending. If the last one finishes at 4200 ms, the checks
                // run at 3000, 3500, 4000 and 4500 ms, and the dialog opens at 4500 ms.
                for (ImMessage m : sent) {
                    if (m.mesgStatus == MsgStatus.sending) {
                        sendEmptyMessageDelayed(0, 500);
                        return;
                    }
                    // Failures are only counted on a pass where no message is still sending, since
                    // an earlier return abandons that pass.
                    failed |= m.mesgStatus == MsgStatus.fail;
                }
                Toast.makeText(OutShareActivity.this,failed?"发送失败":"发送成功",Toast.LENGTH_LONG).show();
                copressdialog.dismiss();
                // "返回" finishes this screen. The sure button leaves for the splash screen when no
                // login token is stored, and for the main screen otherwise.
                final SelectDialog dialog = new SelectDialog(OutShareActivity.this);
                dialog.setMessage(failed?"发送失败":"已经发送","返回","留在医依");
                dialog.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                    @Override
                    public void leftClick() {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if(StringTools.isNullOrEmpty(UserController.getInstance().getToken())){
                            IntentTool.startSplash(OutShareActivity.this);
                        }else {
                            IntentTool.startMain1(OutShareActivity.this);
                        }

                    }
                });
                dialog.show();
            }
        }.sendEmptyMessageDelayed(0,3000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the screen as it was.
        if(resultCode==RESULT_OK){

            if(requestCode==1000){

                // The patient or doctor picker returns its chosen user under "m". A kind-1
                // conversation with that user gets the collected files.
                final ImUserModel u= (ImUserModel) data.getSerializableExtra("m");
                ConversationPresenter.getInstance().createConversation(1,u.getUserId(),new WebLisener() {
                    @Override
                    public void data(Serializable o, String tag) {
                        ImConvr convr= (ImConvr) o;
                        ConversationPresenter.getInstance().saveConver(convr);
                        sendImage(convr.getId());

                    }

                    @Override
                    public void fail(String tag, Exception e) {

                    }

                    @Override
                    public void start(String tag) {

                    }
                });
            }if(requestCode==1001){

                // The group picker returns a group id under "id". That group's conversation gets
                // the collected files.
                ConversationPresenter.getInstance().createConversation(data.getStringExtra("id"), new WebLisener() {
                    @Override
                    public void data(Serializable o, String tag) {
                        ImConvr convr= (ImConvr) o;
                        ConversationPresenter.getInstance().saveConver(convr);

                        sendImage(convr.getId());

                    }

                    @Override
                    public void fail(String tag, Exception e) {

                    }

                    @Override
                    public void start(String tag) {

                    }
                });
            }


        }

    }

    @Override
    protected void initData() {
        // A fresh list on each initData call, so earlier shares never carry over into this one.
        select = new ArrayList<>();

        // Reads the local conversations off the main thread and resolves each one to a user: it
        // uses toUserId, falling back to toId when that is empty. It keeps only users stored
        // locally whose ext_role is "doctor". onPostExecute then hands that list to the adapter on
        // the main thread.
        new AsyncTask(){
            List<ImConvr> array;
            List<ImUserFriendModel> res;

            @Override
            protected Object doInBackground(Object[] params) {


                array=ConversationPresenter.getInstance().getLocalConverList("",20);
                res=new ArrayList<>();
                for(ImConvr m:array){
                    String id=m.getToUserId();
                    if(StringTools.isNullOrEmpty(id)){
                        id=m.getToId();
                    }
                    // A conversation whose user isn't in the local user table gives null and is
                    // left out.
                    ImUserFriendModel user= DbUserDao.getInstance().getUser(id);
                    if(user!=null&&user.getProfiles().getExt_role().equals("doctor")){
                        res.add(user);
                    }

                }


                return  null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                adapter.setRes(res);
            }
        }.execute("");



        try {
            //外界应用助手 第三方 起得分享了
            Intent intent = getIntent();


            String action = intent.getAction();
            String type = intent.getType();
            //------开启等待dialog
            copressdialog.show();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                final String filePath = UriUtil.getRealPathFromUri(this,u);
                // A file inside this app's own data directory is refused. select stays empty, and
                // choosing a recipient then just closes the screen.
                if(isInAppDataDir(filePath)){
                    //------关闭等待dialog
                    copressdialog.dismiss();
                    return;
                }

                if(filePath.endsWith("jpeg")||filePath.endsWith("png")||filePath.endsWith("jpg")){
                    // On success the compressed output path is kept, on failure the original path.
                    // Either way exactly one entry is added, and the dialog closes only once it
                    // is.
                    TinyPicController.getInstance().pressOne(filePath, new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile, Throwable t) {
                            if (isSuccess) {
                                select.add(outfile);
                            } else {
                                select.add(filePath);
                            }
                            //------关闭等待dialog
                            copressdialog.dismiss();
                        }
                    });
                }else {
                    select.add(filePath);
                    //------关闭等待dialog
                    copressdialog.dismiss();
                }


            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                final List<String> imgPath = new ArrayList<String>();


                //另外的文件
                for (Uri imageUri : imageUris) {
                    // When the content query returns no row, the list is empty and get(0) throws.
                    // The catch below then ends the whole loop, keeping the paths added so far.
                    String path = getRealPathsFromURI(imageUri).get(0);
                    if(isInAppDataDir(path)){
                        continue;
                    }
                    // Images wait for one batch compression while other files go in at once. For
                    // example, [a.pdf, b.jpg, c.png] leaves a.pdf first in select, followed by the
                    // two compressed images.
                    if(path.endsWith("jpeg")||path.endsWith("png")||path.endsWith("jpg")){
                        imgPath.add(path);
                    }else {
                        select.add(path);
                    }

                }


                if(!ListUtil.isNullOrEmpty(imgPath)){
                    String[] files = new String[imgPath.size()];
                    imgPath.toArray(files);
                    TinyPicController.getInstance().pressMore(files, new FileBatchCallback() {
                        @Override
                        public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                            // A failed batch falls back to every original image path, so no image
                            // is lost when compression fails.
                            if (isSuccess) {
                                for (String m : outfile) {
                                    select.add(m);
                                }
                            } else {
                                for (String m : imgPath) {
                                    select.add(m);
                                }
                            }
                            //------关闭等待dialog
                            copressdialog.dismiss();

                        }
                    });
                } else {
                    //------关闭等待dialog
                    copressdialog.dismiss();
                }
            }
        } catch (Exception ex) {
            //------关闭等待dialog
            copressdialog.dismiss();
            Logger.e(ex.getLocalizedMessage(), ex);
        }
    }


    /**
     * Fallback path: the Uri's own path component, returned without any content lookup.
     */
    private String getRealPathFromURI(Uri contentUri) {
        return contentUri.getPath();
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links can't hide a file inside the
     * app's data directory. With base "/d/app", "/d/app/files/x" counts as inside, while
     * "/d/app2/x" does not, thanks to the separator check. A null path counts as outside. A path
     * that can't be resolved counts as inside, so it is refused.
     */
    private boolean isInAppDataDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Returns at most one path, taken from the DATA column of the first row the content resolver
     * returns. A null cursor or any query error falls back to the Uri's path instead.
     */
    private List<String> getRealPathsFromURI(Uri contentUri) {
        List<String> res=new ArrayList<>();
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);

            if (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                res.add(path);
            }
            cursor.close();
        } catch (Exception e) {
            res.add(getRealPathFromURI(contentUri));
        }
        return res;
    }

    @Override
    protected void initEvent() {

    }
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseImEvent myMessageEvent){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String obtainTitle() {
        // The title comes from the mallExpertTab string resource.
        return getResources().getString(R.string.mallExpertTab);
    }
}
