/*
 * On each resume the activity checks the READ_CONTACTS permission. Once it is granted, PhoneTask
 * reads every phone number from the contacts provider off the UI thread, strips spaces and dashes,
 * and passes the list to FriendShipPresenter.searchMobileFs. The returned list is stored in users
 * and shown through SearchMobileFriendAdapter. The search box then runs InflaterAstask, which
 * filters users by phone or nickname without sending another request. A separate onData path
 * parses a "rows" array into accounts and orders it by the first letter of each nickname, with '#'
 * last.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.AddFriendVerficationActivity;
import com.yi.android.android.app.adapter.SearchMobileFriendAdapter;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.dao.PageDao;
import com.yi.android.model.im.ImAccountModel;
import com.yi.android.model.im.ImLetterAccountModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.CharacterParser;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;

/**
 * Lists phone contacts that match app accounts. The search box filters users, the account list
 * the contacts search answered.
 */
public class ContactsListActrivity extends BaseActivity implements ViewNetCallBack {
    /**
     * Numbers sent to the contacts search. It is rebuilt on every scan and set to null when the
     * scan throws, which onPostExecute reads as failure.
     */
    List<String> reqs;
    //处理汉字逻辑
    private CharacterParser characterParser;
    ListView list;
    SearchMobileFriendAdapter adapter;
    EditText inputSearch;
    SideBar sideBar;
    /**
     * Starts empty in initData. Any number already present as a key here is left out of reqs.
     */
    HashMap<String, ImUserModel> hashMap;
    List<ImAccountModel> accounts;
    /**
     * Full result of the contacts search, set in the WebLisener callback. InflaterAstask filters
     * this list, and it is shown again when the query is empty. It is null until the first search
     * answers.
     */
    List<ImUserModel> users;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initView() {
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with isMyFriend equal to 0 react to a tap. For any other value the
                // click does nothing.
                if (adapter.getItem(position).isMyFriend == 0) {
                    Intent intent = new Intent(ContactsListActrivity.this, AddFriendVerficationActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getUserId());
                    intent.putExtra("name", adapter.getItem(position).getProfiles().getNick());
                    startActivity(intent);
                    // Closing this list means Back from the verification screen skips past it.
                    finish();
                }

            }
        });
        sideBar = (SideBar) findViewById(R.id.find_main_ly_indexes);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.pAddMobileFriends);
    }

    @Override
    protected void initData() {
        PageDao.getInstance().addOneByPage("contactsList");
        characterParser = CharacterParser.getInstance();
        hashMap = new HashMap<>();
        adapter = new SearchMobileFriendAdapter(this);
        list.setAdapter(adapter);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on keyboards that send no specific action arrives as
                // IME_ACTION_UNSPECIFIED, so both that action and the search key start a filter.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEARCH
                        ) {
                    // 点击搜索按钮后,关闭输入法
                    hideSoftKeyboard(inputSearch, ContactsListActrivity.this);
                    // Before the contacts search has answered there is nothing to filter, so
                    // returning false leaves the key to default handling.
                    if (ListUtil.isNullOrEmpty(users)) return false;
                    new InflaterAstask().execute("");
                }


                // Every other editor action is reported as consumed too.
                return true;
            }
        });
    }

    /**
     * The query is read in onPreExecute on the UI thread. doInBackground then touches only fields
     * and users, not views.
     */
    private class InflaterAstask extends AsyncTask {
        String key;
        List<ImUserModel> templeArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            key = inputSearch.getText().toString();
            templeArray = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Matching is a case-sensitive substring test on either field. For example, key "138"
            // keeps a user whose tel is "13800001111".
            for (ImUserModel user : users) {
                if (user.getProfiles().getTel().contains(key)
                        || user.getProfiles().getNick().contains(key)
                        ) {
                    templeArray.add(user);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            inputSearch.clearFocus();
            // An empty query shows the full users list again instead of the filtered copy.
            adapter.setRes(StringTools.isNullOrEmpty(key) ? users : templeArray);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen with the permission granted scans the
        // contacts and searches again.
        PermissUtil.checkSingleCamerPermniss(this, Manifest.permission.READ_CONTACTS, new PermissionCallback() {

            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {
                // When the system will no longer show the permission prompt, the user is sent to
                // the app's settings page to grant it there.
                if (!PermissUtil.rationalePermiss(ContactsListActrivity.this, permission)) {
                    PermissUtil.appDetail(ContactsListActrivity.this);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // Contacts are read only after the permission is granted.
                new PhoneTask().execute("");
            }
        });

    }


    /**
     * Does nothing if either argument is null. Hiding uses the edit text's window token, so the
     * view must be attached to a window.
     */
    public static void hideSoftKeyboard(EditText ediTxt, Context ct) {
        if (ediTxt != null && ct != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) ct
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(ediTxt.getWindowToken(), 0);
        }
    }

    public void getPhoneNumberFromMobile() {
        reqs = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        // Each row is one phone entry, so a contact with two numbers gives two rows. If query
        // returns null, moveToNext throws and PhoneTask turns that into the failure toast.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone_number_str = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                Logger.e("name = " + name);
                Logger.e("number = " + phone_number_str);
                // Rows without a number are skipped rather than sent.
                if (phone_number_str == null) {
                    continue;
                }
                // Normalises the number before the lookup and the request. For example, "138
                // 0000-1111" becomes "13800001111".
                phone_number_str = phone_number_str.replace(" ", "");
                phone_number_str = phone_number_str.replace("-", "");
                // Only hashMap is checked, so the same number appearing in two rows is added
                // twice.
                if (!hashMap.containsKey(phone_number_str)) {
                    reqs.add(phone_number_str);
                }

            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }

    }

    private class PhoneTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // A failed scan clears reqs, so no search is sent with a partial number list and
                // a message says so.
                getPhoneNumberFromMobile();
            } catch (Exception e) {
                reqs = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (reqs == null) {
                ToastTool.show("读取通讯录失败");
                return;
            }
            try {
                // Exceptions thrown by this call are swallowed, and fail and start ignore their
                // arguments, so a failed request leaves the list as it was.
                FriendShipPresenter.getInstance().searchMobileFs(reqs, new WebLisener() {
                    @Override
                    public void data(Serializable result, String type) {
                        // The result is stored in users as well as shown, and later searches
                        // filter that stored list.
                        List res = (List) result;
                        users = res;
                        adapter.setRes(res);
                    }

                    @Override
                    public void fail(String msg, Exception e) {

                    }

                    @Override
                    public void start(String mag) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConnectStart(Object requetCode) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable res, int requetCode, boolean isSucess, Object info) {
        Logger.e("0000000" + info.toString());
        // The account list is the "rows" array inside the text of info.
        JSONArray jsonArray = JsonTool.getJsonArray(info.toString(), "rows");
        Logger.e("0000000" + jsonArray.length());
        accounts = GsonTool.jsonToArrayEntity(jsonArray.toString(), ImAccountModel.class);
        for (ImAccountModel account : accounts) {
        }
        sortModels(accounts);
    }

    @Override
    public void onFail(Exception volleyError, Object requetCode, String errorMes) {

    }

    /**
     * Pairs each account with the index letter of its nickname, sorts the pairs, and collects the
     * distinct letters in sorted order into keys. Both lists are local to this method. An empty
     * nickname makes getPinYinHeadChar throw.
     */
    private void sortModels(List<ImAccountModel> res) {
        List<ImLetterAccountModel> models = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (ImAccountModel model : res) {
            models.add(new ImLetterAccountModel(model, getPinYinHeadChar(model.getNick())));
        }
        Collections.sort(models, new Comparator<ImLetterAccountModel>() {

            @Override
            public int compare(ImLetterAccountModel lhs, ImLetterAccountModel rhs) {
                // '#' sorts after every letter, and two '#' entries compare equal. Letters compare
                // alphabetically, so indexes B, #, A end as A, B, #. Collections.sort is stable,
                // so entries with the same letter keep their order from res.
                if (lhs.getIndexName() == '#') {
                    return rhs.getIndexName() == '#' ? 0 : 1;
                }
                if (rhs.getIndexName() == '#') {
                    return -1;
                }
                return String.valueOf(lhs.getIndexName()).compareTo(String.valueOf(rhs.getIndexName()));
            }
        });
        // Because models is already sorted, keys comes out in the same order, e.g. [A, B, #].
        for (ImLetterAccountModel model : models) {
            if (!keys.contains(String.valueOf(model.getIndexName()))) {
                keys.add(String.valueOf(model.getIndexName()));
            }
        }
    }


    /**
     * 获取汉字首个字母
     */
    private static char getPinYinHeadChar(String str) {
        // Throws StringIndexOutOfBoundsException for an empty string and NullPointerException for
        // null.
        char first = str.charAt(0);
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyinArray != null) {
            // For a character PinyinHelper can read, the first letter of its first pinyin reading
            // replaces it; a reading starting with "z" gives 'z'. Other characters yield null and
            // are kept as they are.
            first = pinyinArray[0].charAt(0);
        }
        char index = '#';
        if (first >= 'A' && first <= 'Z') {
            index = first;
        } else if (first >= 'a' && first <= 'z') {
            index = first;
        }
        // Letters are upper-cased, so "alice" and "Alice" both give 'A'. Digits, symbols and
        // unreadable characters give '#'.
        return String.valueOf(index).toUpperCase().charAt(0);
    }
}
