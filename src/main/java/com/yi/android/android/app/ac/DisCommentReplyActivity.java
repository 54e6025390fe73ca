/*
 * Transparent overlay with a single input that sends either a new comment on the item named by the
 * intent extra "mId" or a reply to the comment named by "cId". When cId is empty a comment is
 * added to mId, otherwise a reply goes to cId. The activity is passed to ViewController as its
 * network callback, so onData posts the created comment as a "sendCommentSuff" event and closes
 * the overlay. Touching the root view closes it, as does the input's back key when the text is
 * empty.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.NoDoubleClickListener;
import com.yi.android.android.app.view.SoftInputEdite;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.DisCommentModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class DisCommentReplyActivity extends Activity implements ViewNetCallBack {
    View replayLayout;
    View send;
    SoftInputEdite et;
    String mId;
    String cId;

    /**
     * Runs initView, initEvent and initData in that order; any exception during setup is
     * swallowed, leaving the activity open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawableResource(R.drawable.transparence);
            setContentView(getLayoutId());
            initView();
            initEvent();
            initData();
        } catch (Exception e) {
        }
    }


    protected void initView() {
        send = this.findViewById(R.id.send);
        replayLayout = this.findViewById(R.id.replayLayout);
        // An empty listener still makes the panel clickable, so taps on it are consumed there
        // rather than passed on.
        replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et = (SoftInputEdite) this.findViewById(R.id.et);
        // The input's back key closes the overlay only when nothing has been typed, so typed text
        // is not thrown away.
        et.setBackListener(new SoftInputEdite.BackListener() {
            @Override
            public void back(TextView editText) {
                if (StringTools.isNullOrEmpty(et.getText().toString())) {
                    finish();
                }
            }
        });
        // Ignores empty input. mId and cId are read at click time, so it does not matter that
        // initData sets them after this listener is created.
        send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (StringTools.isNullOrEmpty(et.getText().toString()))
                    return;
                if (StringTools.isNullOrEmpty(cId)) {
                    ViewController.getInstance().commentAdd(DisCommentReplyActivity.this, mId, et.getText().toString());
                } else {
                    ViewController.getInstance().commentReply(DisCommentReplyActivity.this, cId, et.getText().toString());
                }
            }
        });
        // Keeps the send button enabled only while the input holds text.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringTools.isNullOrEmpty(s.toString())) {
                    DisCommentReplyActivity.this.send.setEnabled(false);
                } else {
                    DisCommentReplyActivity.this.send.setEnabled(true);
                }
            }
        });
        // Any touch that reaches the root view closes the overlay; returning false leaves the
        // event unconsumed.
        findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }


    /**
     * Both ids come from intent extras; cId decides between adding a comment and replying.
     */
    protected void initData() {
        mId = this.getIntent().getStringExtra("mId");
        cId = this.getIntent().getStringExtra("cId");
    }

    protected int getLayoutId() {
        return R.layout.view_dis_comment_menu_replay;
    }


    protected void initEvent() {

    }


    public String obtainTitle() {
        return "回复评论";
    }

    @Override
    public void onConnectStart(Object field) {

    }

    /**
     * A failed request shows a "send failed" toast and keeps the overlay open so the text can be
     * sent again.
     */
    @Override
    public void onFail(Exception e, Object field, String other) {
        Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable object, int statuCode, boolean success, Object otherData) {
        try {
            // Code 0 means success: the "data" field is parsed into a DisCommentModel and posted
            // with mId as "sendCommentSuff", then the overlay closes. Any other code shows the
            // server's "message". Parse errors show a failure message.
            if (0 == JsonTool.getInt(otherData.toString(), "code")) {
                DisCommentModel model = GsonTool.jsonToEntity(JsonTool.getString(
                        otherData.toString(), "data"), DisCommentModel.class);
                EventManager.getInstance().post(new DfEvent("sendCommentSuff", new MapBuilder<String, Object>()
                        .add("m", model)
                        .add("mId", mId)
                        .getMap()));
                finish();
            } else {
                Toast.makeText(this, JsonTool.getString(otherData.toString(), "message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception s) {
            Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
        }
    }
}
