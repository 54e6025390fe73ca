/*
 * Screen for reposting an external article by its link. initView stacks a title input, a
 * disease/phase picker and a link input in the container and wires the submit button. initData
 * requests the picker's options, and onData fills the picker from the reply. Submit checks the
 * inputs, tests the link through ConnectTool.testUrl, and sends the article through
 * ArticleListController only if that test succeeds. The activity is the callback for both
 * requests, which onData tells apart by type id, and a reply code of 0 to the add request closes
 * the screen with RESULT_OK.
 */
package com.yi.android.android.app.ac.article;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.NetCallback;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.ArticleTypeView;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ArticleOuterCreateActivity extends BaseActivity  implements ViewNetCallBack {

    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.commonTitle)
    CommonTitleView titleTv;//标题
    @Bind(R.id.sv)
    ScrollView sv;
    View titleView;//标题的布局文件
    ArticleTypeView typeView;////种类的布局
    /**
     * Link input made by createTextContent; it is read both during validation and when the request
     * is built.
     */
    EditText outerEt;
    /**
     * Request parameters reused on every submit; each attempt overwrites its "data" entry with a
     * fresh JSON object.
     */
    HashMap<String,Object> hashMap;
    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable serializable, int i, boolean b, Object o) {
        // Both requests report here; the int is compared with each HttpConfig type to separate the
        // option list from the add reply.
        if(HttpConfig.articleParam.getType()==i){
            // Reads the diseases and allDiseasePhases arrays from o's string form and gives them
            // to the picker as its two option lists, so typeView must already exist from initView.
            List<String> diseases = GsonTool.jsonToArrayEntity(JsonTool.getString(o.toString(), "diseases"),String.class);
            List<String> diseasePhases = GsonTool.jsonToArrayEntity(JsonTool.getString(o.toString(), "allDiseasePhases"),String.class);
            typeView.setRes(diseases, diseasePhases);

        }else if(HttpConfig.articleAdd.getType()==i){
            // The result is set before finish so the caller receives RESULT_OK; any other code
            // shows a failure toast and leaves the form open for another try.
            if(((BaseModel)serializable).getCode()==0){
                Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }else{
                Toast.makeText(this, "发布失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    protected void initView() {
        // Created here before any click can happen, because dealReslut writes into it.
        hashMap = new HashMap<>();
        ButterKnife.bind(this);
        // The create calls add children in this order, which fixes the vertical layout of the
        // container: title, disease type, then link.
        createTitle();
        createArticleType();
        createTextContent("浏览器，微信 拷贝地址，长按粘贴到此处");
        titleTv.setTitleText("转载患教文章");
        ((TextView)findViewById(R.id.sumTv)).setText("发 布");
        findViewById(R.id.bottomArticleImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image chooser with an empty preselection and request code 1000.
                IntentTool.openImageChooseActivity(ArticleOuterCreateActivity.this,new ArrayList<>(),1000);
            }
        });
        findViewById(R.id.sumTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty value, each with its own
                // toast: title, disease, phase, then link.
                if(StringTools.isNullOrEmpty(((EditText)titleView.findViewById(R.id.content)).getText().toString())){
                    Toast.makeText(ArticleOuterCreateActivity.this,"文章标题不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringTools.isNullOrEmpty(typeView.getLeftMenuText())){
                    Toast.makeText(ArticleOuterCreateActivity.this,"疾病名称不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringTools.isNullOrEmpty(typeView.getRightMenuText())){
                    Toast.makeText(ArticleOuterCreateActivity.this,"文章阶段不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringTools.isNullOrEmpty(outerEt.getText().toString())){
                    Toast.makeText(ArticleOuterCreateActivity.this,"文章链接不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                try{
                    // The article is sent only after the link test succeeds; dealFailer and any
                    // exception thrown by testUrl both show the same invalid-link toast.
                    ConnectTool.testUrl(outerEt.getText().toString(), new NetCallback() {
                        @Override
                        public void onstart() {

                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void dealReslut(String s) {
                            try
                            {
                                Logger.e("-jsonstring---"+s);
                                // The field values are read again at callback time, so any edits
                                // made while the link test ran are the ones sent.
                                JSONObject jso=new JSONObject();
                                jso.put("disease",typeView.getLeftMenuText());
                                jso.put("diseasePhase",typeView.getRightMenuText());
                                jso.put("auth","");
                                jso.put("title",((EditText)titleView.findViewById(R.id.content)).getText().toString());
                                jso.put("fromType",3);
                                jso.put("url",outerEt.getText().toString());
                                hashMap.put("data",jso);
                                // Passes this activity as the callback, so the outcome returns to
                                // onData under the articleAdd type.
                                ArticleListController.getInstance().add(ArticleOuterCreateActivity.this,hashMap);
                            }
                            catch (Exception e)
                            {

                            }




                        }

                        @Override
                        public void dealFailer(Exception e) {
                            Toast.makeText(ArticleOuterCreateActivity.this.getApplicationContext(),"请输入正确的外部链接",Toast.LENGTH_LONG).show();
                            Logger.e("请输入正确的外部链接");
                        }
                    });
                }catch (Exception e){
                    Toast.makeText(ArticleOuterCreateActivity.this.getApplicationContext(),"请输入正确的外部链接",Toast.LENGTH_LONG).show();

                }


            }
        });
        findViewById(R.id.bottomMenuLayout).setVisibility(View.GONE);
    }

    void createTitle(){
        // Inflated without a parent and then added to the container; its content EditText is the
        // title field read on submit.
        titleView = LayoutInflater.from(this).inflate(R.layout.view_article_title,null,false);
        ((EditText)titleView.findViewById(R.id.content)).setHint("请输入标题");
        container.addView(titleView);
    }
    void createArticleType(){
         typeView = new ArticleTypeView(this);
        container.addView(typeView);
    }
    /**
     * Builds the link input in code, with a transparent background, grey hint and 14sp text, and
     * stores it in outerEt for the submit handler.
     */
    void createTextContent(String hint){
        EditText et = new EditText(this);
        et.setHintTextColor(Color.parseColor("#c8c8c8"));
        et.setTextColor(Color.parseColor("#6d6d6d"));
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        et.setBackgroundColor(Color.parseColor("#00000000"));
        et.setHint(hint);
        container.addView(et);
        outerEt = et;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_create;
    }

    @Override
    protected void initData() {
        // Requests the disease and phase options; the reply arrives in onData and fills typeView.
        ArticleListController.getInstance().paramList(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleOutCreate);
    }


}
