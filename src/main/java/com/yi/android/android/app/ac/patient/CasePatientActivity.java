/*
 * Lets the user pick a patient and returns the pick to the calling screen. On start it requests a
 * list of WxUserModel entries, each holding a list of PatientModel, and shows them as groups and
 * children in an expandable list, opening the first group that has patients. Typing in the search
 * box swaps in a flat ListView filled by a second list request that passes the typed text;
 * clearing the box swaps back. A pick made from either list, directly or through
 * PationProfileActivity, finishes with RESULT_OK and the extras "m" (the patient) and "wxId" (the
 * owning group's id).
 */
package com.yi.android.android.app.ac.patient;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.logic.PatientController;
import com.yi.android.model.PatientModel;
import com.yi.android.model.WxUserModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CasePatientActivity extends BaseActivity implements ViewNetCallBack {
    ExpandableListView expandableListView;
    EditText searchTv;
    MyExpandableListViewAdapter adapter;
    ListView lv;
    KeyWordAdapter keyWordAdapter;

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // The answer lands in onData below; this activity's onFail is empty, so a failed load
        // leaves the list as it was.
        PatientController.getInstance().list(this);
    }

    @Override
    public void onConnectStart(Object request) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object request, String error) {

    }

    @Override
    public void onData(Serializable data, int method, boolean isCache, Object response) {
        // Parses the "wxUsers" array from the response text; the adapter keeps this list object as
        // its data.
        List<WxUserModel> wxUser = GsonTool.jsonToArrayEntity(JsonTool.getString(response.toString(), "wxUsers"), WxUserModel.class);
        adapter.setList(wxUser);
        // index stays -1 when no group has patients, and then nothing is expanded; for groups [0
        // patients, 2 patients, 1 patient], index becomes 1.
        int index = -1;
        for (int i = 0; i < wxUser.size(); i++) {
            if (!ListUtil.isNullOrEmpty(wxUser.get(i).getPatients())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // Any exception from expanding is caught and ignored, so the groups stay collapsed.
            try {
                expandableListView.expandGroup(index);
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        lv = (ListView) findViewById(R.id.lv);
        searchTv = (EditText) findViewById(R.id.searchTv);
        adapter = new MyExpandableListViewAdapter();
        expandableListView.setAdapter(adapter);


        keyWordAdapter = new KeyWordAdapter(this);
        lv.setAdapter(keyWordAdapter);

        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringTools.isNullOrEmpty(s.toString())) {
                    lv.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    // key holds the text this request was made for, so the answer can be checked
                    // against the box later.
                    final String key = s.toString();
                    PatientController.getInstance().list(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object request) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onFail(Exception e, Object request, String error) {

                        }

                        @Override
                        public void onData(Serializable data, int method, boolean isCache, Object response) {
                            // Answers can arrive out of order while the user keeps typing. An
                            // answer whose key no longer matches the current text is dropped, so
                            // an older result never overwrites a newer one.
                            if (!key.equals(searchTv.getText().toString())) {
                                return;
                            }
                            List<WxUserModel> tList = GsonTool.jsonToArrayEntity(JsonTool.getString(response.toString(), "wxUsers"), WxUserModel.class);
                            List<PatientModel> keywordModelList = new ArrayList<>();
                            for (WxUserModel t : tList) {
                                // Groups whose patient list is null add no rows.
                                if (t.getPatients() == null) {
                                    continue;
                                }
                                for (PatientModel m : t.getPatients()) {
                                    // Each patient is tagged with its group's id because the flat
                                    // list has no groups; KeyWordAdapter sends this tag back as
                                    // the "wxId" extra.
                                    m.setParentWxUserId(t.getId());
                                    keywordModelList.add(m);
                                }
                            }
                            keyWordAdapter.setRes(keywordModelList);
                        }
                    }, s.toString());


                } else {
                    // Empties the search list before hiding it; an answer still pending is dropped
                    // by the key check, since its key no longer equals the text in the box.
                    keyWordAdapter.setRes(new ArrayList<PatientModel>());
                    lv.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String obtainTitle() {
        return getString(R.string.patientCase);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_case_select;
    }

    /**
     * Shows search results one row per patient. It reuses convertView because every row has the
     * same layout, and it sets the listeners again on each bind so a recycled row acts on the
     * patient it now shows.
     */
    public class KeyWordAdapter extends BasePlatAdapter<PatientModel> {

        public KeyWordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_patient_son_case, null);
            }
            final PatientModel patientModel = getItem(position);
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
            TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            TextView descriptionTv = (TextView) convertView.findViewById(R.id.descriptionTv);
            ImageLoader.getInstance(CasePatientActivity.this, R.drawable.default_image).displayImage(patientModel.getAvatarUrl(), iconIv);


            StringBuilder builder = new StringBuilder();

            // The title is the name, then the gender text, then the age with 岁 unless the age is
            // 0; age 30 adds " 30岁", and age 0 adds nothing.
            builder.append(patientModel.getName()).append(" ").append(patientModel.getShowGender());

            if (0 != patientModel.getAge()) {
                builder.append(" ").append(patientModel.getAge()).append("岁");
            }
            nameTv.setText(builder.toString());
            // The description is blank when there is no disease; otherwise the disease follows the
            // 病史： prefix.
            descriptionTv.setText(StringTools.isNullOrEmpty(patientModel.getDisease()) ? "" : "病史：" + patientModel.getDisease());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CasePatientActivity.this, PationProfileActivity.class);
                    intent.putExtra("m", patientModel);
                    intent.putExtra("wxId", patientModel.getParentWxUserId());
                    // Opens the profile with request code 1000; onActivityResult handles what it
                    // sends back.
                    startActivityForResult(intent, 1000);
                }
            });

            convertView.findViewById(R.id.selectTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("m", patientModel);
                    i.putExtra("wxId", patientModel.getParentWxUserId());
                    // Sends the pick straight back to the caller without the profile step.
                    setResult(RESULT_OK, i);
                    finish();
                }
            });


            return convertView;
        }
    }

    /**
     * Any RESULT_OK answer, such as the one from the profile opened with code 1000, is passed on:
     * its "m" and "wxId" extras are copied into a new result and this screen finishes too, so the
     * pick reaches the original caller. Other result codes leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("m", data.getSerializableExtra("m"));
            i.putExtra("wxId", data.getStringExtra("wxId"));
            setResult(RESULT_OK, i);
            finish();
        }
    }


    /**
     * Groups are WxUserModel entries and children are their patients. A group whose patient list
     * is empty or null still reports one child, so the placeholder row built in getChildView can
     * appear under it.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        List<WxUserModel> list = new ArrayList<>();

        public MyExpandableListViewAdapter() {

        }

        /**
         * Keeps the given list reference instead of copying it, then asks the view to redraw.
         */
        public void setList(List<WxUserModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {//父项个数
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {//子项个数
            try {
                // An empty list counts as one child, and a null list throws inside the try and
                // also gives one; 3 patients give 3, and 0 give 1.
                return list.get(groupPosition).getPatients().size() == 0 ? 1 : list.get(groupPosition).getPatients().size();
            } catch (Exception e) {
                return 1;
            }

        }

        @Override
        public WxUserModel getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        /**
         * Throws when the group's patient list is null or has no entry at childPosition, which is
         * the placeholder case.
         */
        @Override
        public PatientModel getChild(int groupPosition, int childPosition) {
            //获得子项的值
            return list.get(groupPosition).getPatients().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_patient_case, null);
            }
            TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            TextView countTv = (TextView) convertView.findViewById(R.id.countTv);
            ImageView chooseTagIv = (ImageView) convertView.findViewById(R.id.chooseTag);
            nameTv.setText(list.get(groupPosition).getName());
            // The remark is shown in parentheses, or as empty text when it is missing.
            countTv.setText(StringTools.isNullOrEmpty(list.get(groupPosition).getRemark()) ? "" : "(" + list.get(groupPosition).getRemark() + ")");
            chooseTagIv.setImageResource(isExpanded ? R.drawable.my_pation_open : R.drawable.my_pation_close);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The patient is read before anything is inflated, so an empty or null patient list throws
         * straight into the catch block, which builds the placeholder row.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused, since the same
            // position can need either the patient layout or the placeholder layout.
            View view = null;
            try {
                final PatientModel patientModel = list.get(groupPosition).getPatients().get(childPosition);
                view = getLayoutInflater().inflate(R.layout.adapter_patient_son_case, null);
                ImageView iconIv = (ImageView) view.findViewById(R.id.iconIv);
                TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                TextView descriptionTv = (TextView) view.findViewById(R.id.descriptionTv);

                ImageLoader.getInstance(CasePatientActivity.this, R.drawable.default_image).displayImage(patientModel.getAvatarUrl(), iconIv);

                StringBuilder builder = new StringBuilder();

                builder.append(patientModel.getName()).append(" ").append(patientModel.getShowGender());

                if (0 != patientModel.getAge()) {
                    builder.append(" ").append(patientModel.getAge()).append("岁");
                }
                nameTv.setText(builder.toString());
                descriptionTv.setText(StringTools.isNullOrEmpty(patientModel.getDisease()) ? "" : "病史：" + patientModel.getDisease());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CasePatientActivity.this, PationProfileActivity.class);
                        intent.putExtra("m", getChild(groupPosition, childPosition));
                        // Here the wxId is the group's own id, whereas the search list reads the
                        // parent id tagged onto the patient.
                        intent.putExtra("wxId", list.get(groupPosition).getId());//wxUserId

                        startActivityForResult(intent, 1000);
                    }
                });

                view.findViewById(R.id.selectTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("m", patientModel);
                        i.putExtra("wxId", list.get(groupPosition).getId());
                        setResult(RESULT_OK, i);
                        finish();
                    }
                });

            } catch (Exception e) {
                // group without patients: show the empty row with a chat entry
                view = getLayoutInflater().inflate(R.layout.view_pation_null, null);
                view.findViewById(R.id.chatIv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for a conversation with type 1 for this group's id. On success the
                        // answer is cast to ImConvr, saved through the presenter, and its id is
                        // passed to ChatActivity as "identify"; failures are ignored.
                        ConversationPresenter.getInstance().createConversation(1, getGroup(groupPosition).getId(), new WebLisener() {
                            @Override
                            public void data(Serializable data, String desc) {
                                ImConvr imConvr = (ImConvr) data;
                                ConversationPresenter.getInstance().saveConver(imConvr);
                                Intent intent = new Intent(CasePatientActivity.this, ChatActivity.class);
                                intent.putExtra("identify", imConvr.getId());
                                startActivity(intent);
                            }

                            @Override
                            public void fail(String errCode, Exception e) {

                            }

                            @Override
                            public void start(String name) {

                            }
                        });
                    }
                });
            }

            return view;
        }

    }


}
