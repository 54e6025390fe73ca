/*
 * Searches either the local conversation list or locally stored users, depending on the "tag"
 * intent extra, and shows the matches as the user types. initView runs initTag, which picks the
 * adapter and the hint text for the mode. onCreateOptionsMenu builds the search view with that
 * hint and sends every text change and submit to quary, which filters the data and hands it to the
 * same adapter. Tapping a conversation opens ChatActivity; tapping a user either hands the user
 * back to the caller as the "m" extra or opens that user's profile. Toolbar navigation first
 * closes an open search box and only finishes the activity when the box is not shown.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.ContactAdapter;
import com.yi.android.android.app.adapter.im.ConversationAdapter;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchReslutActivity extends BaseActivity {
    private Toolbar mToolbar;
    private SearchView mSearchView;
    private static final int REQ_PERMISSION = 100;
    private ListView mLvResult;
    /**
     * Search mode from the "tag" extra; initTag, quary and the click listener each handle
     * "conversation", "doctor", "doctor-reply" and "patient".
     */
    String tag = "";
    /**
     * Optional sub-mode from the "tag1" extra; when it is "group", picking a user returns it to
     * the caller instead of opening the profile.
     */
    String tag1 = "";

    /**
     * Hint text chosen by initTag and shown in the search view by onCreateOptionsMenu.
     */
    String hitin = "";
    /**
     * Set by initTag and shared by the click listener and quary, which replaces its rows with
     * setRes.
     */
    BasePlatAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_reslut;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLvResult = (ListView) findViewById(R.id.lv_music);

        initToolbar();
        initTag();
    }

    /**
     * Reads the mode extras and binds an adapter that matches the row type the mode produces:
     * conversations for "conversation", users for the three contact modes.
     */
    void initTag() {
        tag = getIntent().getStringExtra("tag");
        tag1 = getIntent().getStringExtra("tag1");
        // An absent or empty "tag1" becomes a single space, so tag1.equals("group") in the click
        // listener has a non-null receiver and is false.
        if (StringTools.isNullOrEmpty(tag1)) {
            tag1 = " ";
        }
        switch (tag) {
            case "conversation":
                hitin = "输入姓名";
                adapter = new ConversationAdapter(this);
                mLvResult.setAdapter(adapter);
                break;
            // The three contact modes share ContactAdapter and differ only in how quary filters
            // users and in what a tap does.
            case "doctor":
                hitin = "输入电话或者医生姓名";
                adapter = new ContactAdapter(this);
                mLvResult.setAdapter(adapter);

                break;
            case "doctor-reply":
                hitin = "输入电话或者医生姓名";
                adapter = new ContactAdapter(this);
                mLvResult.setAdapter(adapter);

                break;
            case "patient":
                hitin = "输入电话或者患者姓名";
                adapter = new ContactAdapter(this);
                mLvResult.setAdapter(adapter);

                break;
        }


        // The action depends on the row's runtime type: ImConvr rows come from the conversation
        // search, ImUserFriendModel rows from the contact searches.
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Object o = adapter.getItem(position);
                if (o instanceof ImConvr) {
                    final ImConvr imConvr = (ImConvr) adapter.getItem(position);
                    // A private chat (type 1) whose user has no local record first fetches these
                    // profile fields and stores them, and only then opens the chat. If that fetch
                    // fails, nothing opens and a toast says so. Every other conversation opens the
                    // chat straight away.
                    if (DbUserDao.getInstance().getUser(imConvr.getToId()) == null && imConvr.getConvrType() == 1) {
                        // Profile fields requested for the missing user, including the custom role
                        // and hospital fields.
                        List<String> fs = new ArrayList<String>();
                        fs.add("nick");
                        fs.add("faceUrl");
                        fs.add("tel");
                        fs.add("ext_role");
                        fs.add("ext_hospName");
                        fs.add("ext_hospDeptName");
                        fs.add("ext_hospTitle");

                        // The reply arrives through WebLisener; data stores the profile with
                        // fsImReplaceItem before opening the chat, so a later tap on the same
                        // conversation finds the user in the local store and skips this request.
                        FriendPresenter.getInstance().userProfileGet(fs, imConvr.getToId(), new WebLisener() {
                            @Override
                            public void start(String reqKey) {

                            }

                            @Override
                            public void data(Serializable serializable, String reqKey) {
                                ImUserFriendModel imUserFriendModel = (ImUserFriendModel) serializable;

                                DbUserDao.getInstance().fsImReplaceItem(imUserFriendModel);
                                Intent intent = new Intent(SearchReslutActivity.this, ChatActivity.class);
                                // The chat screen is given the conversation id under the
                                // "identify" key, the same as in the direct branch below.
                                intent.putExtra("identify", imConvr.getId());
                                startActivity(intent);
                            }

                            @Override
                            public void fail(String reqKey, Exception e) {
                                Toast.makeText(SearchReslutActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Intent intent = new Intent(SearchReslutActivity.this, ChatActivity.class);
                        intent.putExtra("identify", imConvr.getId());
                        startActivity(intent);
                    }
                }
                if (o instanceof ImUserFriendModel) {
                    // The mode is read again from the intent before the checks below.
                    tag = getIntent().getStringExtra("tag");
                    // In "doctor-reply" mode the picked user goes back to the caller as the
                    // serializable "m" extra with RESULT_OK, and no profile opens.
                    if (tag.equals("doctor-reply")) {
                        ImUserFriendModel imUserFriendModel = (ImUserFriendModel) adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("m", imUserFriendModel);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // With tag1 set to "group" the picked user is returned the same way in any
                    // contact mode; this check runs only if the "doctor-reply" check did not
                    // return.
                    if (tag1.equals("group")) {
                        ImUserFriendModel imUserFriendModel = (ImUserFriendModel) adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("m", imUserFriendModel);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // Otherwise the user's profile opens, keyed by user id.
                    ImUserFriendModel imUserFriendModel = (ImUserFriendModel) adapter.getItem(position);
                    ProfileActivity.navToProfile(SearchReslutActivity.this, imUserFriendModel.getUserId());
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        // The toolbar becomes the action bar, so onCreateOptionsMenu can place the search view in
        // it.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the text box shown, the first press clears the text and calls SearchView's
                // private onCloseClicked by reflection to collapse it; only a press with the box
                // hidden finishes. If reflection throws, the trace is printed and the activity
                // stays open.
                if (mSearchAutoComplete.isShown()) {
                    try {
                        mSearchAutoComplete.setText("");
                        Method method = mSearchView.getClass().getDeclaredMethod("onCloseClicked");
                        method.setAccessible(true);
                        method.invoke(mSearchView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * The text field inside the search view, found in onCreateOptionsMenu; the navigation click
     * checks whether it is shown.
     */
    private android.support.v7.widget.SearchView.SearchAutoComplete mSearchAutoComplete;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载menu布局
        getMenuInflater().inflate(R.menu.menu_search_view, menu);
        // 找到SearchView
        MenuItem menuItem = menu.findItem(R.id.action_search);
        mSearchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(menuItem);
        // Uses the hint initTag chose for the current mode.
        mSearchView.setQueryHint(hitin);
        // The view is expanded and then set iconified; the reflective onSearchClicked call further
        // down opens the input box.
        mSearchView.onActionViewExpanded();
        mSearchView.setIconified(true);

        // Both submit and every keystroke call quary, so the list follows the text live.
        mSearchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
              quary(query);
              return true;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
              quary(newText);
              return true;
          }
      });

        // The layout's back icon finishes at once, without the close-search step of the toolbar
        // navigation.
        findViewById(R.id.backIv)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }
                );


        // search_src_text is the support SearchView's internal text field; white hint and text
        // colours are set on it directly.
        mSearchAutoComplete = (android.support.v7.widget.SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        // 设置输入字体的颜色
        mSearchAutoComplete.setHintTextColor(getResources().getColor(android.R.color.white));
        mSearchAutoComplete.setTextColor(getResources().getColor(android.R.color.white));

        // If the reflective call fails the exception is swallowed, and the search view stays as
        // the calls above left it.
        try {
            //通过反射设置开启直接SearchView 显示输入框
            Method method = mSearchView.getClass().getDeclaredMethod("onSearchClicked");
            method.setAccessible(true);
            method.invoke(mSearchView);
        } catch (Exception e) {

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each mode filters local data by key and replaces the adapter's rows; none of these paths
     * makes a network request.
     */
    public void quary(String key) {
        if (tag.equals("conversation")) {
            // Conversation matches come straight from ConversationPresenter's local list for the
            // key.
            List<ImConvr> localConverList = ConversationPresenter.getInstance().getLocalConverList("", 1000, key);
            adapter.setRes(localConverList);
        }
        // Keeps users whose ext_role is not "patient" and who are not the logged-in user; the
        // constant-first equals also keeps users whose role is null. Example: roles doctor,
        // patient, null give two rows.
        if (tag.equals("doctor")) {
            List<ImUserFriendModel> userListByKey = DbUserDao.getInstance().getUserListByKey(key);
            List<ImUserFriendModel> user = new ArrayList<>();
            for (ImUserFriendModel model : userListByKey) {
                if (!"patient".equals(model.getProfiles().getExt_role()) && !model.getUserId().equals(UserLoalManager.getInstance().getUserID()))
                    user.add(model);
            }
            adapter.setRes(user);
        }
        // Excludes only the logged-in user, so patients are listed too.
        if (tag.equals("doctor-reply")) {
            List<ImUserFriendModel> userListByKey = DbUserDao.getInstance().getUserListByKey(key);
            List<ImUserFriendModel> user = new ArrayList<>();
            for (ImUserFriendModel model : userListByKey) {
                if (!model.getUserId().equals(UserLoalManager.getInstance().getUserID()))
                    user.add(model);
            }
            adapter.setRes(user);
        }
        // Keeps users whose role is exactly "patient"; a model whose profile or role access
        // throws, such as a null role, is skipped rather than stopping the loop.
        if (tag.equals("patient")) {
            List<ImUserFriendModel> userListByKey = DbUserDao.getInstance().getUserListByKey(key);
            List<ImUserFriendModel> user = new ArrayList<>();
            for (ImUserFriendModel model : userListByKey) {
                try {
                    if (model.getProfiles().getExt_role().equals("patient"))
                        user.add(model);
                } catch (Exception c) {
                }
            }
            adapter.setRes(user);
        }

        // An empty or null key clears the list after the mode's search has run, so an empty box
        // always shows no rows.
        if (StringTools.isNullOrEmpty(key)) {
            adapter.setRes(new ArrayList<>());
        }
    }

    @Override
    public String obtainTitle() {
        // Title text, "search results page".
        return "搜索结果页面";
    }

}
