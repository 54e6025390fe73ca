/*
 * Screen for renaming a group: it shows the current name from the intent's name extra in an
 * editable field and, on submit, sends the new name with the intent's id extra through
 * GroupChatPresenter. A successful update is copied into the local conversation record before the
 * screen closes. Empty input is refused with a toast, and an unchanged name just closes the screen
 * without a request.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class EditGroupNameActivity extends BaseActivity {
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.leftTv)
    TextView leftTv;
    @Bind(R.id.editName)
    EditText editName;
    @Bind(R.id.submitBtn)
    TextView submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    public String obtainTitle() {
        return "编辑讨论组名称";
    }

    @Override
    protected void initView() {
        // Binding must come first, because the label and title fields set below are only filled in
        // by ButterKnife here.
        ButterKnife.bind(this);

        leftTv.setText("讨论组名称：");
        commonTitle.setTitleText("编辑讨论组名称");
    }

    @Override
    protected void initEvent() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the checks or the request call is caught and dropped, leaving
                // the screen open with no message.
                try {
                    if (StringTools.isNullOrEmpty(editName.getText().toString())) {
                        ToastTool.show("请输入讨论组名称");
                        return;
                    }
                    // Compared against the name loaded in initData; an identical entry closes the
                    // screen without contacting the server.
                    if (name.equals(editName.getText().toString())) {
                        finish();
                        return;
                    }
                    GroupChatPresenter.getInstance().updateName(new WebLisener() {
                        @Override
                        public void start(String url) {

                        }

                        @Override
                        public void data(Serializable data, String url) {
                            // Local conversation data is updated only after the server reports
                            // data, using the field's current text. On failure nothing happens, so
                            // both the screen and local data stay unchanged.
                            ConversationPresenter.getInstance().updateConverGroupNameByGroupId(editName.getText().toString(), getIntent().getStringExtra("id"));
                            finish();

                        }

                        @Override
                        public void fail(String msg, Exception excepton) {

                        }
                    }, editName.getText().toString(), getIntent().getStringExtra("id"));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Holds the name from the name extra; it starts as an empty string but becomes null if that
     * extra is absent.
     */
    String name = "";

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        editName.setText(name);
        // Moves the caret to the end of the text; the try absorbs the exception raised when name
        // is null.
        try {
            editName.setSelection(name.toString().length());
        } catch (Exception e) {

        }
    }

}
