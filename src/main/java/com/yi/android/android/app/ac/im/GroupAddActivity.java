/*
 * Creates a new contact group, or renames an existing one when the intent carries a name extra.
 * The names in the gs extra's GroupListModel are used to reject duplicates before GroupPresenter
 * is called. The activity itself is the listener for both requests, and a successful add or rename
 * refreshes the local group list and closes the screen.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.GroupListModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupAddActivity extends BaseActivity implements WebLisener {
    EditText etId;
    CommonTitleView titleLayout;
    /**
     * True for add mode; initView sets it false when a name extra is present.
     */
    boolean isAdd = true;
    String oldGName = "";
    List<String> allGroups;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_add_my;
    }

    @Override
    protected void initView() {

        // Starts empty so the duplicate check still works when no gs extra is passed.
        allGroups = new ArrayList<>();
        etId = (EditText) findViewById(R.id.etId);
        titleLayout = (CommonTitleView) findViewById(R.id.titleLayout);


        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String groupName = etId.getText().toString().trim();
                if (StringTools.isNullOrEmpty(groupName)) {
                    Toast.makeText(getApplicationContext(), "编辑的组名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // Duplicates are found by exact, case-sensitive match on the trimmed input; in
                // rename mode, resubmitting the old name also counts as a conflict if that name is
                // in the list.
                for (String name : allGroups) {
                    if (name.equals(groupName)) {
                        Toast.makeText(getApplicationContext(), "编辑的组名称与拥有的组名称冲突，请重新修改", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (isAdd) {
                    GroupPresenter.getInstance().gAdd(groupName, GroupAddActivity.this);
                } else {
                    GroupPresenter.getInstance().gRename(oldGName, groupName, GroupAddActivity.this);
                }
            }
        });


        // The click listener above only runs on tap, so these values are in place before any
        // click.
        GroupListModel allSortData = (GroupListModel) getIntent().getSerializableExtra("gs");
        if (allSortData != null) {
            allGroups = allSortData.getNames();
        }
        String name = getIntent().getStringExtra("name");
        if (StringTools.isNullOrEmpty(name)) {
            isAdd = true;
        } else {
            titleLayout.setTitleText("编辑分组");
            isAdd = false;
            oldGName = name;
            etId.setText(oldGName);
            // Puts the caret after the old name so typing continues from its end.
            etId.setSelection(oldGName.length());
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.imAddGroup);
    }

    @Override
    public void start(String url) {
    }

    @Override
    public void data(Serializable data, String url) {
        // Both add and rename report here; the local list is refreshed before the screen closes.
        // fail does nothing, so the screen stays open.
        GroupPresenter.getInstance().gSetLocalList();
        finish();
    }

    @Override
    public void fail(String msg, Exception excepton) {
    }

}
