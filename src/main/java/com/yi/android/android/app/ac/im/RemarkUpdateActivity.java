/*
 * Edits a friend's remark. The field is prefilled from the "value" extra, and the text is sent for
 * the "uId" user through FriendPresenter.setRemark with this activity as the callback; the screen
 * closes when data comes back.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.EditText;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class RemarkUpdateActivity extends BaseActivity implements WebLisener {


    EditText input;
    String uId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        input = (EditText) findViewById(R.id.editContent);
        input.setFocusable(true);

        input.setFocusableInTouchMode(true);
        input.requestFocus();
        String value = getIntent().getStringExtra("value");
        if (!StringTools.isNullOrEmpty(value)) {
            input.setText(value);
            // Puts the cursor after the prefilled text so typing appends to it.
            input.setSelection(value.length());
        }

        uId = getIntent().getStringExtra("uId");
        findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing and keeps the screen open.
                if (StringTools.isNullOrEmpty(input.getText().toString())) {
                    return;
                }
                FriendPresenter.getInstance().setRemark(uId, input.getText().toString(), RemarkUpdateActivity.this);

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return "备注修改";
    }

    @Override
    public void data(Serializable entity, String tag) {
        // Closes only on a successful reply; since fail does nothing, the screen stays open with
        // the typed text after an error.
        finish();
    }

    @Override
    public void fail(String msg, Exception e) {

    }

    @Override
    public void start(String msg) {

    }
}
