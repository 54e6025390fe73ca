/*
 * Edits an existing article as a vertical stack of views inside container: a title, a disease and
 * phase picker, then text fields and images rebuilt from the article's item list. initView reads
 * the article from the intent extra "m" and requests its detail, and initData requests the picker
 * options; every reply comes back through onData, which branches on the request type. Picked
 * images are compressed and inserted either after the cursor of the focused text field, splitting
 * its text, or at the end. On submit the children are walked in order into typed items. If any
 * image is still a local path, the images are uploaded first and the payload is rebuilt from the
 * returned URLs, and articles with fromType 3 have their link checked before the update is sent.
 */
package com.yi.android.android.app.ac.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.NetCallback;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.ArticleTypeView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.TinyPicController;
import com.yi.android.model.AticleModel;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;
import com.zxy.tiny.callback.FileWithBitmapBatchCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own ViewNetCallBack, so every controller call passes this and every reply
 * lands in onData; the start, end and failure hooks do nothing.
 */
public class ArticleUpdateActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.sv)
    ScrollView sv;
    @Bind(R.id.bottomMenuLayout)View bottomMenuLayout;
    /**
     * Used only to post scroll-to-bottom actions after views are added, so they run after the
     * current work on this thread.
     */
    Handler handler=new Handler();
    /**
     * Snapshot of the focused text field and its cursor, taken when the image button is pressed
     * and read in onActivityResult; null means new images are appended at the end.
     */
    SelectModel selectModel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_create;
    }

    @Override
    protected void initView() {
        // Binding must come before any use of container, sv or bottomMenuLayout below.
        ButterKnife.bind(this);
        hashMap=new HashMap<>();
        // mo must be present, because its id, title, disease, phase, url and fromType feed
        // everything that follows.
        mo=(AticleModel)getIntent().getSerializableExtra("m");
        // The detail reply's items are appended to container when it reaches onData, after the
        // title and picker added here.
        ArticleListController.getInstance().detail(this,mo.getId());
        createTitle(mo.getTitle());
        createArticleType(mo.getDisease(),mo.getDiseasePhase());
        // For fromType 3 the bottom menu is hidden and a single text field is prefilled with mo's
        // url; that field becomes outEdit.
        bottomMenuLayout.setVisibility(mo.getFromType()==3 ? View.GONE:View.VISIBLE);
        if(mo.getFromType()==3){
            createTextContent("",mo.getUrl());
        }
        findViewById(R.id.bottomArticleImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus and cursor are captured now, before the chooser opens, and
                // onActivityResult uses this snapshot to place the images.
                selectModel=getFocusEdit();
                IntentTool.openImageChooseActivity(ArticleUpdateActivity.this,new ArrayList<String>(),9);
            }
        });
        findViewById(R.id.sumTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (title, disease in the left menu, article type in the
                // right menu), and the first empty one shows a toast and stops the submit.
                if(StringTools.isNullOrEmpty(((EditText)titleView.findViewById(R.id.content)).getText().toString())){
                    Toast.makeText(ArticleUpdateActivity.this,"文章标题不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringTools.isNullOrEmpty(typeView.getLeftMenuText())){
                    Toast.makeText(ArticleUpdateActivity.this,"疾病名称不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringTools.isNullOrEmpty(typeView.getRightMenuText())){
                    Toast.makeText(ArticleUpdateActivity.this,"文章类型不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONArray ja = new JSONArray();
                    List<String> imagePathList = new ArrayList<String>();
                    boolean httpImag=false;
                    // Direct children are walked in display order, so the items sent keep the
                    // on-screen order.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View vChind = container.getChildAt(i);
                        // Only an ImageView or an EditText becomes an item: type 2 with the
                        // image's tag as content, or type 1 with the field's text.
                        if (vChind instanceof ImageView || vChind instanceof EditText) {
                            if (vChind instanceof ImageView) {
                                // An image tag holds either an http URL from the server or a local
                                // path from compression; local paths are collected for upload, and
                                // httpImag records that at least one was found.
                                if(!vChind.getTag().toString().startsWith("http")){
                                    imagePathList.add(vChind.getTag().toString());
                                    httpImag=true;
                                }
                            }
                            JSONObject jo = new JSONObject();
                            jo.put("type", vChind instanceof ImageView ? 2 : 1);
                            jo.put("content", vChind instanceof ImageView ? vChind.getTag().toString() : ((EditText) vChind).getText().toString());
                            ja.put(jo);
                        }
                    }
                    // With local images the items built here are dropped; the upload reply in
                    // onData rebuilds them with the returned URLs and sends the update from there.
                    if(httpImag){
                        CommonController.getInstance().imageUploadComprss(ArticleUpdateActivity.this, ArticleUpdateActivity.this, imagePathList);
                        return;
                    }
                    // For fromType 3 the link in outEdit is checked first, and only the check's
                    // success callback sends the update; a failed check, or an exception while
                    // starting it, shows the invalid-link toast.
                    if(((AticleModel)getIntent().getSerializableExtra("m")).getFromType()==3){
                        try {
                            ConnectTool.testUrl(outEdit.getText().toString(), new NetCallback() {
                                @Override
                                public void onstart() {

                                }

                                @Override
                                public void dealReslut(String result) {
                                    try {
                                        JSONObject jo = new JSONObject();
                                        jo.put("items", ja);
                                        jo.put("disease", typeView.getLeftMenuText());
                                        jo.put("diseasePhase", typeView.getRightMenuText());
                                        jo.put("auth", "");
                                        jo.put("id", mo.getId());
                                        String url=outEdit.getText().toString();
                                        jo.put("url",outEdit.getText().toString());
                                        jo.put("title", ((EditText) titleView.findViewById(R.id.content)).getText().toString());
                                        jo.put("fromType",((AticleModel)getIntent().getSerializableExtra("m")).getFromType());
                                        // hashMap lives across submits, so each send overwrites
                                        // the same "data" entry.
                                        hashMap.put("data", jo);
                                        ArticleListController.getInstance().update(ArticleUpdateActivity.this, hashMap);
                                    }catch (Exception e){
                                    }
                                }

                                @Override
                                public void onEnd() {

                                }

                                @Override
                                public void dealFailer(Exception e) {
                                    Toast.makeText(ArticleUpdateActivity.this.getApplicationContext(), "请输入正确的外部链接", Toast.LENGTH_LONG).show();
                                    Logger.e("请输入正确的外部链接");
                                }
                            });
                        }
                        catch (Exception e){
                            Toast.makeText(ArticleUpdateActivity.this.getApplicationContext(), "请输入正确的外部链接", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    JSONObject jo = new JSONObject();
                    jo.put("items", ja);
                    jo.put("disease", typeView.getLeftMenuText());
                    jo.put("diseasePhase", typeView.getRightMenuText());
                    jo.put("auth", "");
                    jo.put("id", mo.getId());
                    // Outside fromType 3, mo's stored url is sent unchanged.
                    String url=mo.getUrl();
                    jo.put("url",url);
                    jo.put("title", ((EditText) titleView.findViewById(R.id.content)).getText().toString());
                    jo.put("fromType",((AticleModel)getIntent().getSerializableExtra("m")).getFromType());
                    hashMap.put("data", jo);
                    ArticleListController.getInstance().update(ArticleUpdateActivity.this, hashMap);
                    Logger.e("ja"+ja.toString());
                } catch (Exception e) {
                }
            }
        });
    }
    AticleModel mo;
    HashMap<String,Object> hashMap;
    /**
     * Kept so that submit can read the title text from the EditText with id content inside this
     * inflated view.
     */
    View titleView;
    ArticleTypeView typeView;
    void createTitle(String text) {
        titleView = LayoutInflater.from(this).inflate(R.layout.view_article_title, null, false);
        EditText et = (EditText) titleView.findViewById(R.id.content);
        et.setHint("请输入标题");
        et.setText(text);
        container.addView(titleView);
        // Posting defers the scroll until the current work is done, so sv scrolls to the bottom
        // after the new child has been added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The picker starts with the article's current disease and phase; the choices arrive later
     * through paramList and setRes in onData.
     */
    void createArticleType(String disease, String diseasePhase) {
        typeView = new ArticleTypeView(this);
        container.addView(typeView);
        typeView.setLeftMenuText(disease);
        typeView.setRgithMenuText(diseasePhase);
    }  void createSeverImag(String url) {
        // Server images keep their URL as the tag, and the http prefix is how submit and the
        // upload reply tell them apart from local paths.
        ImageView imageView = new ImageView(this);
        // Glide refuses a view that already carries a tag of its own, so the url goes on after.
        ImageLoader.getInstance(this).displayImage(url, imageView);
        imageView.setTag(url);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // A long press asks for confirmation and then removes the image from container, so it
        // drops out of the next submit; returning false leaves the event unconsumed.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final SelectDialog dialog=new SelectDialog(ArticleUpdateActivity.this);
                dialog.setMessage("确定要删除这张图片？","取消","确定");
                dialog.show();
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.removeView(imageView);
                        dialog.dismiss();
                    }
                });
                return false;
            }
        });
    }
    @Override
    protected void initData() {
        // The reply with the disease and phase lists is handled in onData under articleParam.
        ArticleListController.getInstance().paramList(this);


    }


    @Override
    protected void initEvent() {

    }



    /**
     * Holds the field most recently made by createTextContent(hint, con), which covers detail text
     * items as well as the fromType 3 link field; the link check reads its text.
     */
    EditText outEdit;
    void createTextContent(String hint,String con) {
        EditText et = new EditText(this);
        // The "content" tag is what lets getFocusEdit treat this field as a place where images can
        // be inserted.
        et.setTag("content");
        et.setHintTextColor(Color.parseColor("#c8c8c8"));
        et.setTextColor(Color.parseColor("#6d6d6d"));
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et.setBackgroundColor(Color.parseColor("#00000000"));
        et.setHint(hint);
        et.setText(con);
        container.addView(et);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        outEdit=et;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 902 is handled; select_result holds the
        // chosen file paths.
        if (resultCode == RESULT_OK && requestCode == 902) {
            List<String> imageList = data.getStringArrayListExtra("select_result");
            String[] pressSource = new String[imageList.size()];
            imageList.toArray(pressSource);
            // Submit stays disabled while compression runs and is enabled again in the callback,
            // success or not, so it waits until the images are placed.
            findViewById(R.id.sumTv).setEnabled(false);
            TinyPicController.getInstance().pressMore(pressSource, new FileWithBitmapBatchCallback() {
                @Override
                public void callback(boolean isSuccess, final Bitmap[] bitmaps, final String[] paths, Throwable t) {
                    findViewById(R.id.sumTv).setEnabled(true);
                    if (isSuccess) {
                        for (int i = 0; i < bitmaps.length; i++) {
                            final Bitmap b = bitmaps[i];
                            final ImageView imageView = new ImageView(ArticleUpdateActivity.this);
                            // The tag is the compressed file's local path, which makes submit
                            // upload this image.
                            imageView.setTag(paths[i]);
                            // Height keeps the bitmap's aspect ratio for a width 20dp narrower
                            // than container. For example, a 1080px container with 60px for the
                            // margin gives 1020, so a 2000x1500 bitmap gets 1500 * 1020 / 2000 =
                            // 765px; multiplying before dividing keeps the integer result
                            // accurate.
                            final int width = container.getWidth() - DisplayUtil.dip2px(ArticleUpdateActivity.this, 20);
                            int height = b.getHeight() * width / b.getWidth();
                            imageView.setImageBitmap(b);
                            if(selectModel!=null){
                                ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                // With a snapshot, images go right after the focused field in pick
                                // order: for index 3 and three bitmaps they land at 4, 5 and 6.
                                container.addView(imageView, selectModel.getIndex() + 1 + i, vp);
                                // After the last image, the focused text is split at the cursor.
                                // "abcdef" with select 2 keeps "ab" and moves "cdef" into a new
                                // field at index + 2 + i, which is 7 in the example, with its
                                // cursor at the end.
                                if(i==bitmaps.length-1){
                                    EditText et = selectModel.getEt();
                                    String lastContent = et.getText().toString();
                                    String leftContent = lastContent.substring(0, selectModel.getSelect());
                                    String rightContent = lastContent.substring(selectModel.getSelect(), lastContent.length());
                                    et.setText(leftContent);
                                    EditText nextEt = new EditText(ArticleUpdateActivity.this);
                                    nextEt.setTag("content");
                                    nextEt.setHintTextColor(Color.parseColor("#c8c8c8"));
                                    nextEt.setTextColor(Color.parseColor("#6d6d6d"));
                                    nextEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    nextEt.setBackgroundColor(Color.parseColor("#00000000"));
                                    nextEt.setText(rightContent);
                                    nextEt.setSelection(rightContent.length());
                                    container.addView(nextEt, selectModel.getIndex() + 2 + i);
                                }
                            }
                            else {
                                // Without a snapshot each image is appended and followed by a text
                                // field with a blank hint, so typing can continue below it.
                                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                                if (i != bitmaps.length) {
                                    createTextContent("                ");
                                }
                            }
                            // Long press on a picked image deletes it after confirmation, the same
                            // way as for server images.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    final SelectDialog dialog = new SelectDialog(ArticleUpdateActivity.this);
                                    dialog.setMessage("确定要删除这张图片？", "取消", "确定");
                                    dialog.show();
                                    dialog.onSureClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            container.removeView(imageView);
                                            dialog.dismiss();
                                        }
                                    });
                                    return false;
                                }
                            });
                        }
                        // One scroll to the bottom is posted after all images are in place.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sv.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        Toast.makeText(ArticleUpdateActivity.this.getApplicationContext(), "图片处理失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    /**
     * 创建文本
     */
    void createTextContentWithContent(String content) {
        EditText et = new EditText(this);
        et.setTag("content");
        et.setHintTextColor(Color.parseColor("#c8c8c8"));
        et.setTextColor(Color.parseColor("#6d6d6d"));
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et.setBackgroundColor(Color.parseColor("#00000000"));
        et.setText(content);
        et.setSelection(content.length());
        container.addView(et);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    /**
     * 创建文本
     */
    void createTextContent(String hint) {
        // Unlike the two-argument form, this neither scrolls nor replaces outEdit.
        EditText et = new EditText(this);
        et.setTag("content");
        et.setHintTextColor(Color.parseColor("#c8c8c8"));
        et.setTextColor(Color.parseColor("#6d6d6d"));
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et.setBackgroundColor(Color.parseColor("#00000000"));
        et.setHint(hint);
        container.addView(et);
    }
    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleUpdate);
    }

    /**
     * A snapshot is returned only for a focused, tagged, direct-child EditText whose text is
     * non-empty and whose cursor is before the end; any other case, including an exception,
     * returns null, so images are appended instead.
     */
    public SelectModel getFocusEdit(){
        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                if (childView instanceof EditText && childView.getTag() != null) {
                    EditText et = (EditText) childView;
                    if (et.hasFocus()) {
                        String content = et.getText().toString();
                        if (content.length() == 0) {
                            continue;
                        }
                        // A cursor at the end, such as position 6 in "abcdef", leaves nothing to
                        // split off, so such a field is passed over.
                        if (et.getSelectionEnd() == content.length()) {
                            continue;
                        }
                        // i is the child position in container, which onActivityResult uses to
                        // insert the images after this field.
                        return new SelectModel(et, et.getSelectionEnd(), i);
                    }
                }
            }
        }
        catch (Exception e){

        }
        return null;
    }
    @Override
    public void onData(Serializable data, int type, boolean isFirst, Object tag) {
        // tag carries the raw JSON text of the reply, and the request type selects the branch.
        if (HttpConfig.articleParam.getType() == type) {
            List<String> disease = GsonTool.jsonToArrayEntity(JsonTool.getString(tag.toString(), "diseases"), String.class);
            List<String> acticelType = GsonTool.jsonToArrayEntity(JsonTool.getString(tag.toString(), "allDiseasePhases"), String.class);
            // diseases fill the left menu's choices and allDiseasePhases the right menu's.
            typeView.setRes(disease,acticelType);
        }else if(HttpConfig.articleAdd.getType()==type){
           // Code 0 sets RESULT_OK for the caller and closes the screen; any other code keeps it
           // open with a failure toast.
           if( ((BaseModel)data).getCode()==0) {
               Toast.makeText(ArticleUpdateActivity.this, "修改成功", Toast.LENGTH_LONG).show();
               setResult(RESULT_OK, new Intent());
               finish();
           }
            else {
               Toast.makeText(ArticleUpdateActivity.this, "修改失败", Toast.LENGTH_LONG).show();
           }
        }
        else if (HttpConfig.articleDetail.getType() == type) {
            // Type 1 items become text fields and type 2 items become images loaded from their
            // URL, appended in array order; other types are ignored, and an item that fails to
            // parse is skipped without stopping the loop.
            JSONArray jsonArray = JsonTool.getJsonArray(tag.toString(), "articleItems");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    int t = JsonTool.getInt(jsonArray.getString(i), "type");
                    String con = JsonTool.getString(jsonArray.getString(i), "content");
                    if (t == 1) {
                        createTextContent("", con);
                    }
                    if (t == 2) {
                        createSeverImag(con);
                    }
                }catch (Exception e){
                }
            }
        }
        else if(HttpConfig.commonImageUpload.getType()==type){
            JSONArray imagArray = JsonTool.getJsonArray(tag.toString(), "urls");
            try {
                JSONArray ja = new JSONArray();
                int imageCoun=0;
                // Children are walked in the same order as in submit, so imageCoun steps through
                // urls in line with the local images whose paths were uploaded. For text, local A,
                // server B, local C: A gets urls[0], C gets urls[1], and B keeps its own URL.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View vChind = container.getChildAt(i);
                    if (vChind instanceof ImageView || vChind instanceof EditText) {
                        JSONObject jo = new JSONObject();
                        jo.put("type", vChind instanceof ImageView ? 2 : 1);
                        if(vChind instanceof ImageView){
                            if(vChind.getTag().toString().startsWith("http")){
                                jo.put("content", vChind.getTag().toString());
                            }
                            else {
                                jo.put("content",imagArray.get(imageCoun));
                                imageCoun++;
                            }
                        }
                        else {
                            jo.put("content",((EditText)vChind).getText().toString());
                        }
                        ja.put(jo);
                    }
                }
                JSONObject jo = new JSONObject();
                jo.put("items", ja);
                jo.put("disease", typeView.getLeftMenuText());
                jo.put("diseasePhase", typeView.getRightMenuText());
                jo.put("auth", "");
                jo.put("id", mo.getId());
                jo.put("title", ((EditText) titleView.findViewById(R.id.content)).getText().toString());
                // This path writes fromType as 1 and adds no url key, while the submit path
                // without uploads writes the intent's fromType and a url.
                jo.put("fromType",1);
                hashMap.put("data", jo);
                // For fromType 3 the link in outEdit is checked before the hashMap already built
                // above is sent.
                if(((AticleModel)getIntent().getSerializableExtra("m")).getFromType()==3){
                    try {
                        ConnectTool.testUrl(outEdit.getText().toString(), new NetCallback() {
                            @Override
                            public void onstart() {

                            }

                            @Override
                            public void dealReslut(String result) {
                                try {
                                    ArticleListController.getInstance().update(ArticleUpdateActivity.this, hashMap);
                                }catch (Exception e){
                                }
                            }

                            @Override
                            public void onEnd() {

                            }

                            @Override
                            public void dealFailer(Exception e) {
                                Toast.makeText(ArticleUpdateActivity.this.getApplicationContext(), "请输入正确的外部链接", Toast.LENGTH_LONG).show();
                                Logger.e("请输入正确的外部链接");
                            }
                        });
                    }
                    catch (Exception e){
                        Toast.makeText(ArticleUpdateActivity.this.getApplicationContext(), "请输入正确的外部链接", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                ArticleListController.getInstance().update(this, hashMap);
                Logger.e("ja"+ja.toString());
            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage(),e);
                Toast.makeText(ArticleUpdateActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onConnectStart(Object tag) {
    }

    @Override
    public void onConnectEnd() {
    }

    @Override
    public void onFail(Exception error, Object tag, String method) {
    }

    /**
     * Records where new images go: the focused EditText, its child index in container, and the
     * cursor position at which its text is split.
     */
    class SelectModel{
        int index;
        EditText et;
        int select;
        public SelectModel(EditText edit,int select,int index){
            this.index=index;
            this.et=edit;
            this.select=select;
        }

        public int getIndex() {
            return index;
        }

        public EditText getEt() {
            return et;
        }

        public int getSelect() {
            return select;
        }
    }
}
