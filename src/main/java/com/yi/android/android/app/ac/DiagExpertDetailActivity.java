/*
 * Shows one expert's profile and gives its bottom button one of three actions. initData reads the
 * expert id from the "identify" extra and passes it, with this activity as callback, to
 * ExpertController.expertDetail. That controller later calls onData, which fills the name,
 * department, hospital, school and four optional text sections. The button's label is chosen from
 * the "noDiag" and "pro" extras. onClick then reads that label back to decide whether to start a
 * consultation, return the id to the caller, or open friend verification.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.AddFriendVerficationActivity;
import com.yi.android.logic.ExpertController;
import com.yi.android.model.UserExpertModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class DiagExpertDetailActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.recommondLayout)
    LinearLayout recommondLayout;
    @Bind(R.id.shanchangLayout)
    LinearLayout shanchangLayout;
    @Bind(R.id.jingliLayout)
    LinearLayout jingliLayout;
    @Bind(R.id.rongyuLayout)
    LinearLayout rongyuLayout;
    @Bind(R.id.iconIv)
    ImageView iconIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.keTv)
    TextView keTv;
    @Bind(R.id.hospitalInforTv)
    TextView hospitalInforTv;
    @Bind(R.id.schoolInforTv)
    TextView schoolInforTv;
    @Bind(R.id.liyouTv)
    TextView liyouTv;
    @Bind(R.id.shanchuangTv)
    TextView shanchuangTv;
    @Bind(R.id.jingliTv)
    TextView jingliTv;
    @Bind(R.id.rongyuTv)
    TextView rongyuTv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_detail;
    }

    @Override
    protected void initView() {
        // Binding has to come first, since sumbBtn stays null until ButterKnife assigns it and the
        // next line would throw otherwise.
        ButterKnife.bind(this);
        sumbBtn.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The id is used as given; a missing extra yields null, and that null is passed on to the
        // request and to every click branch.
        String uid = getIntent().getStringExtra("identify");
        ExpertController.getInstance().expertDetail(this, uid);
        boolean noDiag = getIntent().getBooleanExtra("noDiag", false);
        boolean pro = getIntent().getBooleanExtra("pro", false);
        // "noDiag" wins when both flags are true. Only that branch sets the button visible; with
        // neither flag set, the label and visibility stay as the layout defines them.
        if(noDiag){
            sumbBtn.setText("添加好友");
            sumbBtn.setVisibility(View.VISIBLE);
        }else if(pro){
            sumbBtn.setText("选定");
        }

    }


    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.sumbBtn){
            // This branches on the visible label, not on the intent extras. Any new label must
            // keep "会诊", "选定" or "添加好友" as a substring, or the click just closes the screen.
            if(sumbBtn.getText().toString().contains("会诊")){
                // The expert id is read again from the intent, so the same "identify" extra drives
                // both the detail request and every button action.
                IntentTool.createDiag(this,
                        getIntent().getStringExtra("identify")
                );
            }else if(sumbBtn.getText().toString().contains("选定")){
               Intent intent =  new Intent();
                intent.putExtra("id",getIntent().getStringExtra("identify"));
                // The caller gets the expert id under "id" together with RESULT_OK, which is how a
                // screen that opened this one with "pro" learns the choice.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }else if(sumbBtn.getText().toString().contains("添加好友")){
                // As in ProfileActivity: the verification screen sends the request, this one closes.
                startActivity(new Intent(this, AddFriendVerficationActivity.class).putExtra("id", getIntent().getStringExtra("identify")));
            }
            // This also runs after the "会诊" branch, so the detail screen closes as soon as
            // createDiag returns.
            finish();

        }
    }

    @Override
    public void onData(Serializable d, int requestId, boolean Catch, Object andObject) {
        // No requestId check is made here: every response that reaches this callback is cast to
        // UserExpertModel, so any other payload type throws ClassCastException.
        UserExpertModel model = (UserExpertModel) d;
        UserInforModel m = model.getInfo();
        try {
            // A failure while loading the avatar is swallowed, so the text fields below are still
            // filled in.
            ImageLoader.getInstance(this, R.drawable.head_me).displayImage(m.getAvatar(), iconIv);
        } catch (Exception e) {

        }
        nameTv.setText(m.getName());
        keTv.setText(m.getSkilledDeptName());
        // Plain string concatenation turns a null part into the text "null"; for example, hospital
        // "A" with a null title shows "A null".
        hospitalInforTv.setText(m.getHospitalName() + " " + m.getHospitalTileName());
        schoolInforTv.setText(m.getCollegeName() + " " + m.getCollegeTileName());
        // Each optional section is hidden when its text is null or empty. The text is still set
        // right after, so the hidden view simply holds an empty value.
        recommondLayout.setVisibility(StringTools.isNullOrEmpty(m.getRecommendReason()) ? View.GONE : View.VISIBLE);
        liyouTv.setText(m.getRecommendReason());
        shanchangLayout.setVisibility(StringTools.isNullOrEmpty(m.getSkills()) ? View.GONE : View.VISIBLE);
        shanchuangTv.setText(m.getSkills());
        jingliLayout.setVisibility(StringTools.isNullOrEmpty(m.getExperiences()) ? View.GONE : View.VISIBLE);
        jingliTv.setText(m.getExperiences());
        rongyuLayout.setVisibility(StringTools.isNullOrEmpty(m.getHonors()) ? View.GONE : View.VISIBLE);
        rongyuTv.setText(m.getHonors());
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diagExpert);
    }
}
