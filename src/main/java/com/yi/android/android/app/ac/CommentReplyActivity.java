/*
 * Shows a reply box over a transparent window and hands the typed text back to the caller instead
 * of sending it itself. onCreate sets the layout and then runs initView, initEvent and initData in
 * that order, and initView wires the input, the send button and the root view. The send button
 * returns the comment id from the launching intent together with the text as a RESULT_OK result,
 * which CommentListActivity reads in onActivityResult.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.android.app.view.SoftInputEdite;
import com.yi.android.utils.java.StringTools;

/**
 * 评论回复页面
 */
public class CommentReplyActivity extends Activity {
    SoftInputEdite et;
    View send;
    public String obtainTitle() {
        return "回复评论";
    }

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

    protected void initData() {


    }

    protected void initEvent() {

    }




    protected void initView() {

        send = findViewById(R.id.send);
        et= (SoftInputEdite) findViewById(R.id.et);
        et.setBackListener(new SoftInputEdite.BackListener() {
            @Override
            public void back(TextView editText) {
                // Back closes the screen only when nothing has been typed; with text present this
                // listener leaves the screen open.
                if (StringTools.isNullOrEmpty(et.getText().toString())){
                    CommentReplyActivity.this.finish();
                }

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text sends nothing and keeps the screen open.
                if (StringTools.isNullOrEmpty(et.getText().toString())){

                    return;
                }
                Intent intent=new Intent();
                // Passes on the id extra the screen was started with; getStringExtra gives null if
                // the caller supplied none.
                intent.putExtra("id",getIntent().getStringExtra("id"));
                intent.putExtra("content",et.getText().toString());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Send stays enabled only while the box holds text.
                    if (StringTools.isNullOrEmpty(s.toString())) {
                        send.setEnabled(false);
                    } else {
                        send.setEnabled(true);

                    }
            }
        });

    findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the root view closes the screen without a result; returning false
            // leaves the event unconsumed.
            finish();
            return false;
        }
    });


    }

    protected int getLayoutId() {
        return R.layout.view_comment_menu_replay;
    }


}
