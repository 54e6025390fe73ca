/*
 * Account-and-security screen listing three rows: the phone number with its current value,
 * password login and security password. The rows are rebuilt on every resume, and a tapped row
 * opens a screen chosen by its position in the list. Views are bound with ButterKnife in initView
 * before the adapter and title are set.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.model.IconModel;
import com.yi.android.utils.android.IntentTool;

import java.util.ArrayList;
import java.util.List;

public class AccountSafeActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView lv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Must run first; the list and title fields stay null until bound.
        ButterKnife.bind(this);
        adapter = new IconAdapter(this);
        lv.setAdapter(adapter);

        commonTitle.setTitleText("账号与安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume shows an edited phone number as soon as the user returns.
        bindView();
    }

    /**
     * 绑定视图
     */
    void bindView() {
        List<IconModel> re = new ArrayList<>();
        IconModel m1 = new IconModel("手机号", "手机号");
        m1.setArrayIndex(1);
        // The phone row's description is the stored tel of the user with the current logged-in ID.
        m1.setDesc(DbUserDao.getInstance().getUser(UserLoalManager.getInstance().getUserID()).getProfiles().getTel());
        IconModel m2 = new IconModel("密码登录", "密码登录");
        m2.setArrayIndex(2);
        IconModel m3 = new IconModel("安全密码", "安全密码");
        m3.setArrayIndex(2);


        re.add(m1);
        re.add(m2);
        re.add(m3);
        adapter.setRes(re);

        // Set again on each resume, replacing the previous listener.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order rows are added: 0 phone, 1 password login, 2 security
                // password. Reordering rows requires changing these cases too.
                switch (position) {
                    case 0:
                        IntentTool.startEditMobile(AccountSafeActivity.this);
                        break;
                    case 1:
                        IntentTool.passwordFind(AccountSafeActivity.this);
                        break;
                    case 2:
                        IntentTool.walletFindPas(AccountSafeActivity.this);
                        break;
                }
            }
        });

    }

    IconAdapter adapter;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "账户安全";
    }
}
