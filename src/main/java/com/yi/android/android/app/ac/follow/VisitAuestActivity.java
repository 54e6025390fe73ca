/*
 * Runs a dialog-sized screen that either creates or edits a follow-up question, or records an
 * answer to an existing one. onCreate sizes the window, wires the type radio group to show one
 * input section at a time, and reads the "itemId", "m" and "isTpl" extras; when a model arrives in
 * "m", initData fills the form and its isEditable flag picks answer mode. The complete button
 * builds the shared param map after a 300 ms delay and hands it to VisitController. onData or
 * onFail then either returns the resulting model to the caller and finishes, or re-enables the
 * button for another try.
 */
package com.yi.android.android.app.ac.follow;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.net.lisener.ViewNetCallBack;
import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.yi.android.R;
import com.yi.android.android.app.adapter.visit.ProAddImageSmallGridAdapter;
import com.yi.android.android.app.adapter.visit.VisitAnswerItemAdapter;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.enums.QuestionType;
import com.yi.android.logic.VisitController;
import com.yi.android.model.UpLoadImageModel;
import com.yi.android.model.VisitQaItemModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.imageload.ImageUpLoadCallback;
import com.yi.android.utils.imageload.ImageUpload;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives network results through onData and onFail; this instance is passed as the listener to
 * every VisitController call made here.
 */
public class VisitAuestActivity extends Activity implements ViewNetCallBack {

    RadioGroup itemsRG;
    RadioButton imagRb, singleRb, mRb;
    View contentLayout;
    LinearLayout itemsLayout;
    EditText nameEv, answerEt;
    VisitAnswerItemAdapter adapter;
    ProAddImageSmallGridAdapter addImageGridAdapter;
    /**
     * Set only when a model arrives in the "m" extra; answer mode writes the answer, option items
     * and picture URLs into it and returns it on success.
     */
    VisitQaModel visitQaModel;
    /**
     * An empty value means submission adds a new question; a non-empty one, taken from the
     * incoming model, means it updates that question.
     */
    String qaId = "";
    CheckBox withImagCb;
    View withImageLayout;
    /**
     * Request parameters gathered across onCreate, initData and each submission; the map is never
     * cleared, so a retry after a failure still carries keys put by earlier attempts.
     */
    HashMap<String, Object> param;
    /**
     * Copied from the incoming model's isEditable flag; true switches the screen to answer mode,
     * which locks the question fields and sends an answer instead of a question.
     */
    boolean isFromCase;
    NoScrollGridView imageView;

    ListView qaItems;
    View rootView;
    ScrollView sv;

    View vasLayout;
    EditText vasDescEt;
    TextView answerTitle;

    /**
     * Read from the "isTpl" extra (default false) and passed through unchanged to qaAdd and
     * qaUpdate.
     */
    boolean isTpl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_quest_bottom);
        rootView = findViewById(R.id.rootView);
        sv = (ScrollView) findViewById(R.id.sv);
        answerTitle = (TextView) findViewById(R.id.answerTitle);
        vasDescEt = (EditText) findViewById(R.id.vasDescEt);
        vasLayout = findViewById(R.id.vasLayout);
        qaItems = (ListView) findViewById(R.id.qaItems);

        isTpl = getIntent().getBooleanExtra("isTpl", false);
        try {
            // Sizes the root view to two thirds of the screen height and fourteen fifteenths of
            // its width, e.g. 1920 × 1080 gives 1280 high and 1008 wide; any exception is
            // swallowed and the layout's own size stays.
            ViewGroup.LayoutParams ps = rootView.getLayoutParams();
            ps.height = (ScreenUtils.getScreenHeight(this) * 2) / 3;
            ps.width = (ScreenUtils.getScreenWidth(this) * 14) / 15;
            rootView.setLayoutParams(ps);
        } catch (Exception e) {

        }

        addImageGridAdapter = new ProAddImageSmallGridAdapter(this, 9);
        adapter = new VisitAnswerItemAdapter(this);
        qaItems.setAdapter(adapter);
        itemsRG = (RadioGroup) findViewById(R.id.itemsRG);

        imageView = (NoScrollGridView) findViewById(R.id.imageView);
        withImagCb = (CheckBox) findViewById(R.id.withImagCb);
        withImageLayout = findViewById(R.id.withImageLayout);

        imagRb = (RadioButton) findViewById(R.id.imagRb);
        singleRb = (RadioButton) findViewById(R.id.singleRb);
        mRb = (RadioButton) findViewById(R.id.mRb);
        answerEt = (EditText) findViewById(R.id.answerEt);
        nameEv = (EditText) findViewById(R.id.nameEv);
        contentLayout = findViewById(R.id.contentLayout);
        itemsLayout = (LinearLayout) findViewById(R.id.itemsLayout);

        // Animates layout changes inside the options section, the part that grows and shrinks as
        // option rows change.
        LayoutTransition mTransition = new LayoutTransition();
        itemsLayout.setLayoutTransition(mTransition);
        mTransition.enableTransitionType(LayoutTransition.CHANGING);

        adapter.setScrollView(sv);
        param = new HashMap<>();

        // Hides every section and resets the title first, then shows only the section matching the
        // checked button, so switching types never leaves two sections visible.
        itemsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                contentLayout.setVisibility(View.GONE);
                itemsLayout.setVisibility(View.GONE);
                withImageLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                vasLayout.setVisibility(View.GONE);
                answerTitle.setText("问答");

                if (checkedId == R.id.imagRb) {
                    contentLayout.setVisibility(View.VISIBLE);
                    withImageLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }

                // Single and multiple choice share the same options list; getQuestionType tells
                // them apart by the checked button.
                if (checkedId == R.id.singleRb || checkedId == R.id.mRb) {
                    itemsLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (checkedId == R.id.vasRb) {
                    answerTitle.setText("描述");
                    vasLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        });
        findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.completeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty question text stops submission in both modes, with the button left
                // enabled.
                if (StringTools.isNullOrEmpty(nameEv.getText().toString())) {
                    findViewById(R.id.completeBtn).setEnabled(true);
                    Toast.makeText(VisitAuestActivity.this, "问题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Disabling blocks repeat taps while a request is in flight; each failure path
                // (empty VAS description, upload failure, onFail, unparsable result, unsuccessful
                // answer) enables it again.
                findViewById(R.id.completeBtn).setEnabled(false);
                adapter.notifyDataSetChanged();

                // The Handler is created on the main thread, so the message sent 300 ms later runs
                // this body there, after the adapter refresh above has been posted.
                new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);
                        String name = nameEv.getText().toString();

                        // Answer mode: sends the option states, answer text and pictures rather
                        // than the question definition.
                        if (isFromCase) {
                            List<VisitQaItemModel> qaItemModelList = adapter.getItems();
                            visitQaModel.setQaItemList(qaItemModelList);
                            param.put("qaItems", qaItemModelList);

                            String answer = answerEt.getText().toString();
                            if (answer == null) {
                                answer = "";
                            }

                            visitQaModel.setAnswer(answer);
                            param.put("answer", answer);

                            // Locally picked images are uploaded first, and the request is sent
                            // only from the upload callback.
                            if (!ListUtil.isNullOrEmpty(addImageGridAdapter.getLoalBitmaps())) {
                                File[] files = new File[addImageGridAdapter.getLoalBitmaps().size()];
                                for (int i = 0; i < addImageGridAdapter.getLoalBitmaps().size(); i++) {
                                    files[i] = new File(addImageGridAdapter.getLoalBitmaps().get(i));
                                }

                                ImageUpload.upLoadImage(VisitAuestActivity.this, files, new ImageUpLoadCallback() {
                                    @Override
                                    public void load(List<UpLoadImageModel> imageModels, boolean isAToken) {
                                        // Final picture list is the existing server URLs followed
                                        // by the new uploads' large URLs, e.g. two server images
                                        // plus one new upload give three entries with the server
                                        // ones first.
                                        List<String> resultUrls = new ArrayList<String>();
                                        for (UpLoadImageModel m : imageModels) {
                                            resultUrls.add(m.getBigUrl());
                                        }

                                        List<String> tempSeverBitmaps = new ArrayList<String>();
                                        if (!ListUtil.isNullOrEmpty(addImageGridAdapter.getSeverBitmaps())) {
                                            tempSeverBitmaps.addAll(addImageGridAdapter.getSeverBitmaps());
                                        }

                                        tempSeverBitmaps.addAll(resultUrls);
                                        param.put("picUrls", tempSeverBitmaps);
                                        visitQaModel.setPicUrls(tempSeverBitmaps);
                                        VisitController.getInstance().qAawer(VisitAuestActivity.this, param);
                                    }

                                    @Override
                                    public void fail() {
                                        findViewById(R.id.completeBtn).setEnabled(true);
                                    }
                                });
                            } else {
                                // With no local images, only the server URLs already in the grid
                                // are sent.
                                visitQaModel.setPicUrls(addImageGridAdapter.getSeverBitmaps());
                                param.put("picUrls", addImageGridAdapter.getSeverBitmaps());
                                VisitController.getInstance().qAawer(VisitAuestActivity.this, param);
                            }
                        } else {
                            // Question mode: the question text is trimmed and the type comes from
                            // the current radio and checkbox state.
                            param.put("question", StringTools.toTrim(name));
                            param.put("type", getQuestionType());
                            // Option texts are sent only for single and multiple choice questions.
                            if (getQuestionType().equals(QuestionType.check.name())
                                    || getQuestionType().equals(QuestionType.radio.name())) {
                                List<String> strList = adapter.getItemsStr();
                                param.put("qaItems", strList);
                            }

                            if (getQuestionType().equals(QuestionType.vas.name())) {
                                String vasDesc = vasDescEt.getText().toString();

                                // A VAS question needs a description; returning here leaves the
                                // question and type already placed in param.
                                if (StringTools.isNullOrEmpty(vasDesc)) {
                                    Toast.makeText(VisitAuestActivity.this, "问题描述不能为空", Toast.LENGTH_LONG).show();
                                    findViewById(R.id.completeBtn).setEnabled(true);
                                    return;
                                }
                                param.put("vasDesc", vasDesc);
                            }

                            // qaId decides between creating a new question and updating the loaded
                            // one, which also gets its id in param.
                            if (StringTools.isNullOrEmpty(qaId)) {
                                VisitController.getInstance().qaAdd(VisitAuestActivity.this, param, isTpl);
                            } else {
                                param.put("qaId", qaId);
                                VisitController.getInstance().qaUpdate(VisitAuestActivity.this, param, isTpl);
                            }
                        }
                    }
                }.sendEmptyMessageDelayed(1, 300);
            }
        });

        // Links the question to a follow-up item when the caller passes "itemId".
        String id = getIntent().getStringExtra("itemId");
        if (!StringTools.isNullOrEmpty(id)) {
            param.put("followUpItemId", id);
        }

        // With a model, the screen edits or answers that question; without one it starts a new
        // text question with one empty option row ready for choice types.
        Serializable m = getIntent().getSerializableExtra("m");
        if (m != null) {
            visitQaModel = (VisitQaModel) m;
            qaId = visitQaModel.getId();
            initData(visitQaModel);
        } else {
            // Checking the button fires the listener above, which already shows the content and
            // image sections.
            itemsRG.check(R.id.imagRb);
            withImageLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            VisitQaItemModel item = new VisitQaItemModel();
            adapter.append(item);
            adapter.setFromCase(false);
            adapter.setSingleCheck(false);
        }
    }


    /**
     * Maps a stored type name to its radio button: text, picture and textAndPicture share imagRb,
     * radio maps to singleRb, vas to vasRb, and any other name, check included, falls through to
     * mRb; questionType must be non-null because equals is called on it.
     */
    int getRbId(String questionType) {
        if (questionType.equals(QuestionType.textAndPicture.name())) {
            return R.id.imagRb;
        }
        if (questionType.equals(QuestionType.picture.name())) {
            return R.id.imagRb;
        }
        if (questionType.equals(QuestionType.text.name())) {
            return R.id.imagRb;
        }

        if (questionType.equals(QuestionType.radio.name())) {
            return R.id.singleRb;
        }
        if (questionType.equals(QuestionType.vas.name())) {
            return R.id.vasRb;
        }
        return R.id.mRb;
    }

    void initData(VisitQaModel m) {
        Log.e("visitQaModel ", "visitQaModel " + m.isEditable());

        isFromCase = m.isEditable();
        int rbId = getRbId(m.getType());
        // Checking fires the type listener, so the visibility set below adjusts what that listener
        // already showed.
        itemsRG.check(rbId);

        param.put("qaId", m.getId());
        answerTitle.setText("问答");

        if (itemsRG.getCheckedRadioButtonId() == R.id.imagRb) {
            withImageLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            if (itemsRG.getCheckedRadioButtonId() == R.id.vasRb) {
                withImageLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                vasLayout.setVisibility(View.VISIBLE);
                answerTitle.setText("描述");
                // Joins the stored VAS descriptions with commas and drops the trailing one, e.g.
                // ["a", "b"] becomes "a,b"; the list is checked non-empty first, so deleteCharAt
                // never runs on an empty builder.
                List<String> vasDesc = m.getVasDesc();
                if (!ListUtil.isNullOrEmpty(vasDesc)) {
                    StringBuilder st = new StringBuilder();
                    for (String s : vasDesc) {
                        st.append(s);
                        st.append(",");
                    }
                    st.deleteCharAt(st.length() - 1);
                    vasDescEt.setText(st.toString());
                    vasDescEt.setSelection(st.length());
                }
            } else {
                withImageLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                vasLayout.setVisibility(View.GONE);
            }
        }

        // The cursor moves to the end of the answer only in answer mode, the only mode where the
        // answer field is enabled.
        if (!StringTools.isNullOrEmpty(m.getAnswer())) {
            answerEt.setText(m.getAnswer());
            if (isFromCase) {
                answerEt.setSelection(m.getAnswer().length());
            }
        }

        // Only answer mode on a text-and-picture question attaches the image grid adapter and
        // loads the stored pictures into it.
        if (isFromCase && m.getType().equals(QuestionType.textAndPicture.name())) {
            imageView.setAdapter(addImageGridAdapter);
            addImageGridAdapter.setBitmaps(m.getPicUrls());
        }

        // The checkbox mirrors the stored type, and getQuestionType reads it to choose text or
        // textAndPicture on submission.
        withImagCb.setChecked(m.getType().equals(QuestionType.textAndPicture.name()));
        param.put("question", m.getQuestion());
        nameEv.setText(m.getQuestion());
        // getQuestion must be non-null here because its length is taken.
        nameEv.setSelection(m.getQuestion().length());

        param.put("type", m.getType());

        if (!ListUtil.isNullOrEmpty(m.getQaItemList())) {
            adapter.setRes(m.getQaItemList());
            adapter.setFromCase(isFromCase);
            // getQuestionType reflects the radio button checked above, so radio questions get
            // single-select option rows.
            adapter.setSingleCheck(getQuestionType().equals(QuestionType.radio.name()));
        }

        // Answer mode locks the question, type buttons and image checkbox and unlocks the answer
        // field; edit mode does the reverse.
        nameEv.setEnabled(!isFromCase);
        itemsRG.setEnabled(!isFromCase);
        answerEt.setEnabled(isFromCase);
        imagRb.setEnabled(!isFromCase);
        singleRb.setEnabled(!isFromCase);
        withImagCb.setEnabled(!isFromCase);
        mRb.setEnabled(!isFromCase);
    }


    @Override
    public void onConnectStart(Object tag) {

    }

    /**
     * Any network failure lets the user press complete again.
     */
    @Override
    public void onFail(Exception e, Object tag, String extra) {
        findViewById(R.id.completeBtn).setEnabled(true);
    }

    @Override
    public void onData(Serializable data, int type, boolean isSecessData, Object returnData) {
        // Add and update responses carry the saved question under "result"; it goes back to the
        // caller as the "m" extra, and a null parse re-enables the button instead.
        if (HttpConfig.sfQaAdd.getType() == type ||
                HttpConfig.sfQaUpdate.getType() == type ||
                HttpConfig.sfFollowQaAdd.getType() == type ||
                HttpConfig.sfFollowQaUpdate.getType() == type) {
            VisitQaModel model = JsonParse.parse(returnData.toString(), true, "result", VisitQaModel.class);
            if (model == null) {
                findViewById(R.id.completeBtn).setEnabled(true);
                return;
            }
            Intent in = new Intent();
            in.putExtra("m", model);
            setResult(Activity.RESULT_OK, in);
            finish();
        }
        // The answer response only reports success, so the locally updated visitQaModel is what
        // goes back to the caller.
        if (HttpConfig.sfFollowQaAwer.getType() == type) {
            boolean success = JsonParse.parse(returnData.toString(), true);
            if (success) {
                Intent in = new Intent();
                in.putExtra("m", visitQaModel);
                setResult(Activity.RESULT_OK, in);
                finish();
            } else {
                findViewById(R.id.completeBtn).setEnabled(true);
            }
        }
    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Derives the type from the form: imagRb gives textAndPicture or text depending on the
     * checkbox, singleRb gives radio, vasRb gives vas, and mRb or no selection gives check.
     */
    private String getQuestionType() {
        int id = itemsRG.getCheckedRadioButtonId();
        if (id == R.id.imagRb) {
            if (withImagCb.isChecked()) {
                return QuestionType.textAndPicture.name();
            }
            return QuestionType.text.name();
        }
        if (id == R.id.singleRb) {
            return QuestionType.radio.name();
        }
        if (id == R.id.vasRb) {
            return QuestionType.vas.name();
        }
        return QuestionType.check.name();
    }

    /**
     * Appends the field's text only when it is non-empty and not blank after trimming; the stored
     * text keeps its spaces, so " a " is added as " a " while "  " is skipped.
     */
    private void bindItem(List<String> items, EditText ev) {
        String text = ev.getText().toString();
        if (StringTools.isNullOrEmpty(text)) {
            return;
        }
        if (StringTools.isNullOrEmpty(StringTools.toTrim(text))) {
            return;
        }
        items.add(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; for request 902 the paths under "select_result"
        // are appended to the image grid.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 902) {
            ArrayList<String> resultPaths = data.getStringArrayListExtra("select_result");
            if (!ListUtil.isNullOrEmpty(resultPaths)) {
                addImageGridAdapter.addBitmaps(resultPaths);
            }
        }
    }
}
