/*
 * Edits one text section of the user's profile, chosen by the "title" extra, and saves it through
 * UserController.updateInfor. initView attaches a watcher that keeps a live character count
 * against a limit of 1000. initData maps the title to a server field key and a hint, fills the
 * editor with the "value" extra and wires the save button. Saving is refused while the text is
 * over the limit; otherwise the text is sent under netKey and the screen closes when a response
 * arrives.
 */
package com.yi.android.android.app.ac;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.logic.UserController;

import java.io.Serializable;

/**
 * 添加个人履历
 */
public class UpdatePersonInfoActivity extends BaseActivity {

    EditText valueTv;
    TextView countTv;
    /**
     * Server field name sent with the update; it stays empty if the title matches none of the
     * three headings, and the text is then sent under that empty key.
     */
    String netKey = "";
    /**
     * Character limit checked both while typing and on save.
     */
    private static final int maxLengh = 1000;

    /**
     * Field keys sent to updateInfor, one for each heading matched in initData.
     */
    private static final String TYPE_SKILL = "skills";
    private static final String TYPE_EXPERIENCES = "experiences";
    private static final String TYPE_HONORS = "honors";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_p_info;
    }

    @Override
    protected void initView() {
        valueTv = (EditText) findViewById(R.id.valueTv);
        countTv = (TextView) findViewById(R.id.countTv);
        valueTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter reads e.g. "(1001/1000)"; past the limit it turns red and the editor
                // shows an error, but typing is not blocked.
                countTv.setText("(" + editable.length() + "/" + maxLengh + ")");
                countTv.setTextColor(editable.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (editable.length() > maxLengh) {
                    valueTv.setError("输入内容不能大于" + maxLengh, null);
                }

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.profile_title);

        // The title extra is required: a null type makes type.equals below throw.
        String type = getIntent().getStringExtra("title");
        String value = getIntent().getStringExtra("value");
        title.setTitleText(type);
        // The three checks are separate ifs, but the headings differ, so at most one of them sets
        // netKey and the hint.
        if (type.equals("擅长领域")) {
            netKey = TYPE_SKILL;
            valueTv.setHint(R.string.hint_skill_p);
        }
        if (type.equals("执业经历")) {
            netKey = TYPE_EXPERIENCES;
            valueTv.setHint(R.string.hint_experiences_p);
        }
        if (type.equals("获得荣誉")) {
            netKey = TYPE_HONORS;
            valueTv.setHint(R.string.hint_honor_p);
        }
        valueTv.setText(value);
        valueTv.setHintTextColor(Color.parseColor("#c8c8c8"));
        // Moves the cursor to the end of the preset text; any exception from setSelection is
        // ignored.
        try {
            valueTv.setSelection(valueTv.getText().length());
        } catch (Exception e) {
        }
        findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same limit as the watcher; the toast text spells out 1000, so it has to be kept
                // in step with maxLengh.
                if (valueTv.getText().toString().length() > maxLengh) {
                    Toast.makeText(UpdatePersonInfoActivity.this, "输入内容不能大于1000", Toast.LENGTH_LONG).show();
                    valueTv.setError("输入内容不能大于" + maxLengh, null);
                } else {
                    // Only onData acts: the activity closes on any response without reading its
                    // content, and since onFail is empty a failure leaves the screen open.
                    UserController.getInstance().updateInfor(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object tag) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onFail(Exception e, Object b, String exceptionMsg) {

                        }

                        @Override
                        public void onData(Serializable data, int caseId, boolean isFromDB, Object tag) {
                            UpdatePersonInfoActivity.this.finish();
                        }
                    }, netKey, valueTv.getText().toString());
                }
            }
        });
    }

    @Override
    public String obtainTitle() {
        return "修改个人信息";
    }
}
