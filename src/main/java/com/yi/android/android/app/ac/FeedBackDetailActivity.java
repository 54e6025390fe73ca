/*
 * Shows one feedback entry passed in the launching Intent under the extra "m": the question text,
 * its date and any images, plus the reply and its time. initData uses the bound view fields, so it
 * needs ButterKnife.bind in initView to have run first. Showing the entry also reports it as read
 * through UserController, with this activity as the network callback, whose onFail shows a toast.
 * The submit button opens a chat: it creates a conversation with the id stored under "im2CsId",
 * saves it and starts ChatActivity.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.logic.UserController;
import com.yi.android.model.FeedBackModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class FeedBackDetailActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {


    @Bind(R.id.askLayout)
    View askLayout;
    @Bind(R.id.answerLayout)
    View answerLayout;
    @Bind(R.id.imagGrid)
    NoScrollGridView imagGrid;
    @Bind(R.id.askContentTv)
    TextView askContentTv;
    @Bind(R.id.askTimeTv)
    TextView askTimeTv;
    @Bind(R.id.answerContent)
    TextView answerContent;
    @Bind(R.id.answerTime)
    TextView answerTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_deatail;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    CaseImageAdapter adapter;

    @Override
    protected void initData() {
        // With no "m" extra, both sections are hidden and the method returns early, so the submit
        // button, the image grid listener and the read report are never set up.
        FeedBackModel model = (FeedBackModel) getIntent().getSerializableExtra("m");
        if (model == null) {
            askLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            return;
        }

        adapter = new CaseImageAdapter(this);
        // An empty or null image list hides the grid. Otherwise the grid is shown and gets the
        // model's image list through the adapter.
        if (ListUtil.isNullOrEmpty(model.getImgs())) {
            imagGrid.setVisibility(View.GONE);
        } else {
            imagGrid.setAdapter(adapter);
            imagGrid.setVisibility(View.VISIBLE);
            adapter.setRes(model.getImgs());
        }


        askContentTv.setText(model.getContent());
        // The question shows only yyyy-MM-dd, while the reply time below also keeps HH:mm:ss.
        askTimeTv.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", model.getCreateTime()));
        // The answer section is shown only when the reply text is non-empty, but its two text
        // fields are filled either way.
        if (StringTools.isNullOrEmpty(model.getRes())) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
        }

        answerContent.setText(model.getRes());
        answerTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", model.getResTime()));
        readFeedBack(model.getId());
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The conversation partner id comes from the preference key "im2CsId" and is read
                // at click time, not when the screen opens.
                String csId = PreferceManager.getInsance().getValueBYkey("im2CsId");
                ConversationPresenter.getInstance().createConversation(1, csId, new WebLisener() {
                    @Override
                    public void start(String url) {
                    }

                    @Override
                    public void data(Serializable data, String url) {
                        // The conversation is saved before the chat opens, and its id goes to the
                        // chat screen as "identify". Failures show a network error toast.
                        ImConvr convr = (ImConvr) data;
                        ConversationPresenter.getInstance().saveConver(convr);
                        Intent intent = new Intent(FeedBackDetailActivity.this, ChatActivity.class);
                        intent.putExtra("identify", convr.getId());
                        FeedBackDetailActivity.this.startActivity(intent);
                    }

                    @Override
                    public void fail(String url, Exception e) {
                        ToastTool.show("网络错误");
                    }
                });
            }
        });


        imagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The model is read again from the Intent here. The tapped position is passed as
                // the starting index into that image list.
                FeedBackModel model = (FeedBackModel) getIntent().getSerializableExtra("m");
                IntentTool.imageScan(FeedBackDetailActivity.this, model.getImgs(), position,true);
            }
        });
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.submitBtn:

                break;
        }
    }


    @Override
    public void onData(Serializable data, int requestCode, boolean rs, Object returnParams) {

    }

    @Override
    public void onFail(Exception exception, Object returnParams, String requestCode) {
        ToastTool.show("网络错误");
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onConnectStart(Object returnParams) {

    }


    /**
     * Sends the read report for the given feedback id, passing this activity as the
     * ViewNetCallBack.
     */
    private void readFeedBack(String id) {

        UserController.getInstance().feedbackRead(this, id);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.feedback);
    }
}
