/*
 * Edits the user's nickname. initData fills the field from the "name" intent extra. The submit
 * button sends the new text to the server unless it is empty or unchanged, in which case the
 * screen just closes. A reply with code 0 closes the screen; any other code shows the server's
 * message.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class EditNameActivity extends BaseActivity {
    @Bind(R.id.editName)
    EditText editName;
    @Bind(R.id.submitBtn)
    TextView submitBtn;

    /**
     * Holds the value passed in. initData replaces it with the intent extra, which is null when
     * the extra is absent.
     */
    String name = "";

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The outer catch swallows any exception raised while the click is handled, so a
                // failed tap does nothing visible.
                try {
                    if (StringTools.isNullOrEmpty(editName.getText().toString())) {
                        ToastTool.show("请输入昵称");
                        return;
                    }

                    try {
                        // An unchanged name closes the screen without a request. If name is null,
                        // equals throws, the catch ignores it, and the request still goes out.
                        if (name.equals(editName.getText().toString())) {
                            finish();
                            return;
                        }
                    } catch (Exception e) {

                    }
                    UserController.getInstance().updateUserName(new ViewNetCallBack() {
                        // A network failure shows nothing and leaves the screen open.
                        @Override
                        public void onFail(Exception e, Object param, final String error) {

                        }

                        @Override
                        public void onConnectStart(Object param) {

                        }

                        @Override
                        public void onData(Serializable model, int type, boolean useCach, Object json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json.toString());
                                if (jsonObject.getInt("code") == 0) {
                                    ToastTool.show("提交成功");
                                    finish();
                                } else {
                                    ToastTool.show(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed shows a failure toast.
                                ToastTool.show("提交失败");
                            }
                        }

                        @Override
                        public void onConnectEnd() {
                        }
                    }, editName.getText().toString());
                } catch (Exception e) {

                }
            }

        });
    }

    @Override
    protected void initData() {
        // editName must already be bound here, because the extra is written straight into it.
        name = getIntent().getStringExtra("name");
        editName.setText(name);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.updateName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }


}
