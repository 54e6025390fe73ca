/*
 * Hosts the service list tabs: a view pager filled by ProTabPagerAdapter and tied to a tab layout,
 * an add button capped at five online services, and a bottom menu that opens a preview page in
 * WechatWebViewActivity. A broadcast receiver registered in initView and unregistered in onDestroy
 * switches pages when another screen reports a service status. Page changes and clicks are passed
 * to the base class's writeCach helpers. initData shows ServicePopActivity on the first visit
 * only.
 */
package com.yi.android.android.app.ac.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.ac.ServicePopActivity;
import com.yi.android.android.app.adapter.ProTabPagerAdapter;
import com.yi.android.configer.enums.ProStatus;
import com.yi.android.dao.PageDao;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ViewUtil;
import com.yi.android.utils.java.StringTools;

/**
 * 服务列表页
 */
public class ProTabActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_tabs;
    }

    @Bind(R.id.caseTabLayout)
    TabLayout caseTabLayout;
    @Bind(R.id.casePager)
    ViewPager casePager;
    @Bind(R.id.rightIv)
    View rightIv;

    /**
     * 标题适配器
     */
    ProTabPagerAdapter adapter;

    @Override
    public String obtainTitle() {
        return getString(R.string.mallServiceTab);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver isn't registered; that exception is ignored.
        try{
            unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }
    @Override
    protected void initView() {
        ButterKnife.bind(this);

        IntentFilter intentFilter=new IntentFilter("com.pro");
        registerReceiver(receiver,intentFilter);

        // Keeps up to ten pages on each side of the current one alive instead of letting the pager
        // destroy them.
        casePager.setOffscreenPageLimit(10);
        adapter = new ProTabPagerAdapter(getSupportFragmentManager(), this);
        casePager.setAdapter(adapter);
        caseTabLayout.setupWithViewPager(casePager);
        caseTabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewUtil.setIndicator(this, caseTabLayout, 60, 60);

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Four online services still allow adding; at five or more a toast blocks the
                    // click before anything is logged or opened. Any exception in the handler ends
                    // the click silently.
                    if (adapter.getOnLine().getReslutCount() >= 5) {
                        Toast.makeText(getApplicationContext(), "最多可上传5个服务", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UMController.getInstance().count(UMController.pro_list_add_click);
                    IntentTool.proAddMaill(ProTabActivity.this);
                    writeCach(R.string.mall_create);
                } catch (Exception e) {

                }
            }
        });

        //ViewPager的监听事件
        casePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //指示器跟随选中的Page变化
                for (int i = 0; i < caseTabLayout.getTabCount(); i++) {
                    if (position == i) {
                        caseTabLayout.getTabAt(i).select();
                    }
                }
                // The title array must have an entry for every page position, or titles[position]
                // throws.
                String[] titles = getResources().getStringArray(R.array.tab_title_pro);
                writeCach(R.string.mall_tab, titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.bottomMenuLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the built-in preview address when the stored value is null or
                // empty.
                String wxpreviewUrl = StringTools.isNullOrEmpty(PreferceManager.getInsance().getValueBYkey("wxPreviewUrl")) ? "http://preview.example/preview" : PreferceManager.getInsance().getValueBYkey("wxPreviewUrl");
                // "?" is appended directly, so the base must carry no query: base B and uid 7 give
                // "B?tabx=1&doctorId=7".
                String url = wxpreviewUrl + "?tabx=1&doctorId=";
                url += UserController.getInstance().getUid();
                //微信预览
                Intent intent = new Intent(ProTabActivity.this, WechatWebViewActivity.class);
                // WechatWebViewActivity reads this "url" extra in initData and loads it.
                intent.putExtra("url", url);
                startActivity(intent);
                writeChildTextCach((ViewGroup) findViewById(R.id.bottomMenuLayout));
            }
        });
    }

    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A status of checking shows page 1, any other status page 0; a missing or
                // non-ProStatus extra throws inside the try and leaves the page unchanged.
                ProStatus proStatus= (ProStatus) intent.getSerializableExtra("status");
                if(proStatus.equals(ProStatus.checking)){
                    casePager.setCurrentItem(1);
                }else{
                    casePager.setCurrentItem(0);
                }
            }catch(Exception e){

            }
        }
    };

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The count is read before it is incremented, so the pop screen opens on the very first
        // visit and never again.
        if(PageDao.getInstance().getPageVisitCount("service")==0){//第一次
            startActivity(new Intent(this,ServicePopActivity.class));
        }
        PageDao.getInstance().addOneByPage("service");
    }

}
