/*
 * Builds an article editor as a vertical list of child views inside a scroll view: a title block,
 * a disease-and-phase picker, then text boxes and images, and publishes it through the article
 * controllers. Picked images are compressed, then either inserted at the cursor of the focused
 * text box (splitting its text) or appended, and can be removed by long-press. Publishing walks
 * the container children in order to build an items array. If any image is present, the local
 * files are uploaded first and onData rebuilds the array with the returned URLs before posting.
 */
package com.yi.android.android.app.ac.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.ArticleTypeView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.TinyPicController;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileWithBitmapBatchCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建文章
 */
public class ArticleCreateActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.sv)
    ScrollView sv;
    /**
     * Shown while images upload; dismissed in onData when the upload response arrives, and in
     * onFail if it is showing.
     */
    RunProgressDialog uploaddialog;

    View titleView;
    /**
     * Its left menu text is sent as disease and its right menu text as diseasePhase; both must be
     * non-empty to publish.
     */
    ArticleTypeView typeView;

    /**
     * Request parameters reused across publishes; the data key is overwritten with the article
     * JSON each time.
     */
    HashMap<String, Object> hashMap;

    @Override
    protected void initView() {
        // Must run first, because container and sv are null until bound and the create methods
        // below add to container. The resulting child order is title at 0, type picker at 1 and
        // the first text box at 2.
        ButterKnife.bind(this);
        hashMap = new HashMap<>();
        createTitle();
        createArticleType();
        createTextContent("请输入正文..");
        uploaddialog = DialogFacory.getInstance()
                .createProgressRunDialog(this, "正在上传");
        findViewById(R.id.bottomArticleImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the insertion point before the chooser opens, because focus can change
                // by the time the result returns; null means images will be appended at the end.
                selectModel = getFocusEdit();
                IntentTool.openImageChooseActivity(ArticleCreateActivity.this, new ArrayList<String>()
                        , 9);
                writeCach(R.string.article_imag);
            }
        });
        ((TextView) findViewById(R.id.sumTv)).setText("发 布");
        findViewById(R.id.sumTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCachByTextViewId(R.id.sumTv);
                // Validation stops at the first empty field, checked in order: title, then
                // disease, then phase, each with its own toast.
                if (StringTools.isNullOrEmpty(((EditText) titleView.findViewById(R.id.content)).getText().toString())) {
                    Toast.makeText(ArticleCreateActivity.this, "文章标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringTools.isNullOrEmpty(typeView.getLeftMenuText())) {
                    Toast.makeText(ArticleCreateActivity.this, "疾病名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringTools.isNullOrEmpty(typeView.getRightMenuText())) {
                    Toast.makeText(ArticleCreateActivity.this, "文章阶段不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Becomes true once any ImageView child is seen, and decides between uploading
                // first and posting directly.
                boolean check = false;
                try {
                    JSONArray array = new JSONArray();
                    List<String> imagList = new ArrayList<String>();
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View view = container.getChildAt(i);
                        // Only direct ImageView and EditText children become items, in screen
                        // order, and other children are skipped. An image item carries the local
                        // file path stored in its tag.
                        if (view instanceof ImageView || view instanceof EditText) {
                            if (view instanceof ImageView) {
                                check = true;
                                imagList.add(view.getTag().toString());
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", view instanceof ImageView ? 2 : 1);
                            jsonObject.put("content", view instanceof ImageView ? view.getTag().toString() : ((EditText) view).getText().toString());
                            array.put(jsonObject);
                        }
                    }
                    // With images, the array built here is not sent; the post happens in onData
                    // after the upload returns URLs in the same order as imagList.
                    if (check) {
                        uploaddialog.show();
                        CommonController.getInstance().imageUploadComprss(ArticleCreateActivity.this, ArticleCreateActivity.this, imagList);
                    } else {
                        // Without images the article is posted immediately, and its response
                        // arrives in onData as articleAdd.
                        JSONObject object = new JSONObject();
                        object.put("items", array);
                        object.put("disease", typeView.getLeftMenuText());
                        object.put("diseasePhase", typeView.getRightMenuText());
                        object.put("auth", "");
                        object.put("title", ((EditText) titleView.findViewById(R.id.content)).getText().toString());
                        object.put("fromType", 1);
                        hashMap.put("data", object);
                        ArticleListController.getInstance().add(ArticleCreateActivity.this, hashMap);
                    }
                } catch (Exception e) {
                }

            }
        });
        findViewById(R.id.bottomArticleSoftInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard for whichever view holds focus; with no focused view nothing
                // is hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null)
                    imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                writeCach(R.string.article_close_input);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    Handler handler = new Handler();
    /**
     * Insertion point saved when the image button is pressed and read in onActivityResult to place
     * the picked images.
     */
    SelectModel selectModel;

    /**
     * Returns an insertion point only for a child EditText tagged content that has focus, is
     * non-empty and has its cursor before the end; for example, text abcdef with the cursor at 3
     * gives select 3. A cursor at the end, an empty box, no focus or any exception yields null,
     * and images are then appended.
     */
    public SelectModel getFocusEdit() {
        try {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view instanceof EditText && view.getTag() != null) {
                    EditText editText = (EditText) view;
                    if (editText.hasFocus()) {
                        String content = editText.getText().toString();
                        if (content.length() != 0) {
                            if (editText.getSelectionEnd() != content.length()) {
                                return new SelectModel(editText, editText.getSelectionEnd(), i);
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Snapshot of the focused text box, its cursor offset and its index among the container
     * children.
     */
    class SelectModel {
        EditText et;
        int index;
        int select;

        public SelectModel(EditText et, int select, int index) {
            this.et = et;
            this.index = index;
            this.select = select;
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

    /**
     * Inflated without a parent and added directly; the publish code reads its content EditText as
     * the article title.
     */
    void createTitle() {
        titleView = LayoutInflater.from(this).inflate(R.layout.view_article_title, null, false);
        ((EditText) titleView.findViewById(R.id.content)).setHint("请输入标题");
        container.addView(titleView);
        // The scroll is posted to the handler so it runs after this call returns and the new child
        // is in the layout, so it reaches the new bottom.
        handler.post(new Runnable() {
            public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    void createArticleType() {
        typeView = new ArticleTypeView(this);
        container.addView(typeView);
    }

    /**
     * Text boxes get the content tag, which getFocusEdit requires before it treats a box as an
     * insertion point.
     */
    void createTextContent(String hint) {
        EditText editText = new EditText(this);
        editText.setTag("content");
        editText.setHintTextColor(Color.parseColor("#c8c8c8"));
        editText.setTextColor(Color.parseColor("#6d6d6d"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setHint(hint);
        container.addView(editText);
        handler.post(new Runnable() {
            public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Like createTextContent but pre-filled, with the cursor placed after the last character.
     */
    void createTextContentWithContent(String text) {
        EditText editText = new EditText(this);
        editText.setTag("content");
        editText.setHintTextColor(Color.parseColor("#c8c8c8"));
        editText.setTextColor(Color.parseColor("#6d6d6d"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setText(text);
        editText.setSelection(text.length());
        container.addView(editText);
        handler.post(new Runnable() {
            public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void initData() {
        // The response arrives in onData as articleParam and fills the disease and phase menus.
        ArticleListController.getInstance().paramList(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_create;
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleCreate);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 902 is handled; the select_result extra holds
        // the picked file paths.
        if (resultCode == RESULT_OK && requestCode == 902) {
            List<String> strings = data
                    .getStringArrayListExtra("select_result");
            String[] yuan = new String[strings.size()];
            strings.toArray(yuan);
            // Publishing is disabled while compression runs and re-enabled when the callback
            // arrives, whether or not it succeeded.
            findViewById(R.id.sumTv).setEnabled(false);
            TinyPicController.getInstance().pressMore(yuan, new FileWithBitmapBatchCallback() {
                @Override
                public void callback(boolean isSuccess, Bitmap[] bitmaps, final String[] outfile, Throwable t) {
                    findViewById(R.id.sumTv).setEnabled(true);
                    if (isSuccess) {
                        for (int i = 0; i < bitmaps.length; i++) {
                            Bitmap bitmap = bitmaps[i];

                            final ImageView imageView = new ImageView(ArticleCreateActivity.this);
                            // The tag holds the compressed output path, which publish sends or
                            // uploads, so bitmaps and outfile must line up by index.
                            imageView.setTag(outfile[i]);
                            // This width only feeds the height, which keeps the bitmap's aspect
                            // ratio: with a 1080 px container, dip2px returning 60 and a 2000 x
                            // 1500 bitmap, width is 1020 and height is 1020 * 1500 / 2000 = 765,
                            // with integer division truncating.
                            int width = container.getWidth() - DisplayUtil.dip2px(ArticleCreateActivity.this, 20);

                            int height = width * bitmap.getHeight() / bitmap.getWidth();
                            imageView.setImageBitmap(bitmap);
                            if (selectModel != null) {
                                ViewGroup.LayoutParams layoutParams
                                        = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                        , height);
                                // Images go right after the focused box: with the box at index 2
                                // and three images, they land at 3, 4 and 5.
                                container.addView(imageView, i + selectModel.getIndex() + 1, layoutParams);
                                // After the last image, the focused text is split at the saved
                                // cursor. The part before it stays in the original box, and the
                                // rest moves to a new box after the images, at 2 + 1 + 2 + 1 = 6
                                // in the example above.
                                if (i == bitmaps.length - 1) {
                                    EditText editText = selectModel.getEt();
                                    String text = editText.getText().toString();
                                    String front = text.substring(0, selectModel.getSelect());
                                    String next = text.substring(selectModel.getSelect(), text.length());
                                    editText.setText(front);

                                    EditText sEditText = new EditText(ArticleCreateActivity.this);
                                    sEditText.setTag("content");
                                    sEditText.setHintTextColor(Color.parseColor("#c8c8c8"));
                                    sEditText.setTextColor(Color.parseColor("#6d6d6d"));
                                    sEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    sEditText.setBackgroundColor(Color.parseColor("#00000000"));
                                    sEditText.setText(next);
                                    sEditText.setSelection(next.length());
                                    container.addView(sEditText, i + 1 + selectModel.getIndex() + 1);
                                }
                            } else {
                                // Without an insertion point, the image is appended with
                                // MATCH_PARENT width and the computed height, and a text box with
                                // a blank hint follows each appended image so text can be typed
                                // after it.
                                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                                if (i != bitmaps.length)
                                    createTextContent("                ");
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Long-press asks for confirmation, then removes only this image view;
                            // the text boxes around it stay.
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    final SelectDialog selectDialog = new SelectDialog(ArticleCreateActivity.this);
                                    selectDialog.setMessage("确定要删除这张图片？", "取消", "确定");
                                    selectDialog.show();
                                    selectDialog.onSureClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            container.removeView(imageView);
                                            selectDialog.dismiss();
                                        }
                                    });
                                    // Returning false leaves the long click unconsumed.
                                    return false;
                                }
                            });
                        }
                        // One scroll to the bottom after all images are inserted.
                        handler.post(new Runnable() {
                            public void run() {
                                sv.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "图片处理失败", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

    @Override
    public void onConnectStart(Object httpReq) {
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object httpReq,
                       String entitydata) {
        // Dismisses the upload dialog only if it is showing, because failures of the other
        // requests also land here.
        if (uploaddialog.getCustomProgressDialog().isShowing()) uploaddialog.dismiss();
    }

    @Override
    public void onData(Serializable entity, int type, boolean bInCache,
                       Object response) {
        // Responses are routed by request type: the parameter load, the article post and the image
        // upload.
        if (HttpConfig.articleParam.getType() == type) {
            // Both lists are parsed from the raw response JSON, not from entity.
            List<String> typeKey = GsonTool.jsonToArrayEntity(JsonTool.getString(response.toString(), "diseases"), String.class);
            List<String> typeValue = GsonTool.jsonToArrayEntity(JsonTool.getString(response.toString(), "allDiseasePhases")
                    , String.class);
            typeView.setRes(typeKey, typeValue);
        } else if (HttpConfig.articleAdd.getType() == type) {
            // A code of 0 counts as success: the caller gets RESULT_OK and the editor closes. Any
            // other code keeps the editor open.
            if (((BaseModel) entity).getCode() == 0) {
                Toast.makeText(ArticleCreateActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                Toast.makeText(ArticleCreateActivity.this, "发布失败", Toast.LENGTH_LONG).show();
            }
        } else if (HttpConfig.commonImageUpload.getType() == type) {
            uploaddialog.dismiss();
            // The urls are matched to images by position, and images were sent in the order they
            // appear in the container.
            JSONArray strings = JsonTool.getJsonArray(response.toString(), "urls");
            try {
                JSONArray array = new JSONArray();
                // Advances once per ImageView, so the nth image on screen receives the nth URL.
                // Text items are rebuilt from the current text.
                int index = 0;
                for (int i = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    if (view instanceof ImageView || view instanceof EditText) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", view instanceof ImageView ? 2 : 1);
                        jsonObject.put("content", view instanceof ImageView ? strings.get(index) : ((EditText) view).getText().toString());
                        array.put(jsonObject);
                        if (view instanceof ImageView)
                            index++;
                    }
                }

                // Same payload as the direct branch of the publish click: auth is sent empty and
                // fromType is 1.
                JSONObject object = new JSONObject();
                object.put("items", array);
                object.put("disease", typeView.getLeftMenuText());
                object.put("diseasePhase", typeView.getRightMenuText());
                object.put("auth", "");
                object.put("title", ((EditText) titleView.findViewById(R.id.content)).getText().toString());
                object.put("fromType", 1);
                hashMap.put("data", object);
                ArticleListController.getInstance().add(ArticleCreateActivity.this, hashMap);
            } catch (Exception e) {
                Toast.makeText(ArticleCreateActivity.this, "发布失败", Toast.LENGTH_LONG).show();
            }

        }
    }

}
