/*
 * Lets the user pick one of three audience options and returns the chosen title to the caller. The
 * option that matches the incoming "pushTo" extra starts out checked. initData builds the option
 * list and hands it to a SelectIconAdapter. A list click makes the tapped row the only checked
 * item. The button returns the first checked option with RESULT_OK, or shows a toast and stays
 * open when nothing is checked.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.SelectIconAdapter;
import com.yi.android.model.IconPushModel;

import java.util.ArrayList;
import java.util.List;

public class DisPushToActivity extends BaseActivity {
    @Bind(R.id.lv)
    public ListView lv;
    @Bind(R.id.disPlayBt)
    public View disPlayBt;
    SelectIconAdapter adapter;
    List<IconPushModel> array;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_push_to;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        array = new ArrayList<>();
        // An option starts checked only if its title equals the incoming "pushTo" extra, so at
        // most one starts checked. If the extra matches no title, none is checked.
        array.add(createPushModel("公开", "医生，患者均可见", getIntent().getStringExtra("pushTo").equals("公开")));
        array.add(createPushModel("医生", "仅医生可见", getIntent().getStringExtra("pushTo").equals("医生")));
        array.add(createPushModel("患者", "仅患者均可见", getIntent().getStringExtra("pushTo").equals("患者")));
        adapter = new SelectIconAdapter(this);
        adapter.setRes(array);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag and then sets only the tapped position. For example, tapping
                // position 2 leaves positions 0 and 1 unchecked. setRes is called again so the
                // list redraws with the new flags.
                for (int i = 0; i < array.size(); i++) {
                    array.get(i).check = false;
                    if (position == i) {
                        array.get(i).check = true;
                    }
                }
                adapter.setRes(array);
            }
        });
        disPlayBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes the first checked option. The list click handler keeps at most one
                // checked, so this is the user's choice.
                IconPushModel model = null;
                for (IconPushModel mm : array) {
                    if (mm.check) {
                        model = mm;
                        break;
                    }
                }
                if (model == null) {
                    Toast.makeText(DisPushToActivity.this, "您需要选择一项", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(DisPushToActivity.this, PublicDiscoverActivity.class);
                // The title goes back under the same "pushTo" key that was read on entry.
                intent.putExtra("pushTo", model.title);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds one option from its title, its description text and its initial check flag.
     */
    IconPushModel createPushModel(String title, String content, boolean check) {
        IconPushModel model = new IconPushModel();
        model.title = title;
        model.content = content;
        model.check = check;
        return model;
    }

    @Override
    public String obtainTitle() {
        return "谁可以看";
    }
}
