/*
 * Shows a doctor's contact list in a ListView, with header rows for search, same-department
 * search, phone contacts, adding a friend and group lists. setReslut turns a friend list into
 * LetterFsModel rows, filters and sorts them, then hands them to a LetterContactAdapter. refresh
 * and setType also go to that adapter, which initView creates while the view is being built. A
 * visit count that PageDao keeps under "contactsList" decides whether unreadContactTv shows, and
 * the phone-contacts click adds a visit to that same key.
 */
package com.yi.android.android.app.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.adapter.im.LetterContactAdapter;
import com.yi.android.dao.PageDao;
import com.yi.android.logic.UMController;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;

public class ImDorotrView extends LinearLayout {
    @Bind(R.id.lv)
    ListView         lv;
    @Bind(R.id.mobileLayout)
    View             mobileLayout;
    @Bind(R.id.unreadTv)
    View             unreadTv;
    @Bind(R.id.unreadContactTv)
    View             unreadContactTv;
    @Bind(R.id.addLayout)
    View             addLayout;
    @Bind(R.id.groupLayout)
    View             groupLayout;
    private LetterContactAdapter mGroupListAdapter;
    /**
     * Passed to the adapter in initView. setType hands its argument straight to the adapter
     * without assigning this field, so the field keeps this first value.
     */
    public String type = "defalut";

    /**
     * Each constructor casts the context to Activity, so creating the view with any other Context
     * throws ClassCastException.
     */
    public ImDorotrView(Context context) {
        super(context);
        initView((Activity) context);
    }

    public ImDorotrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    public ImDorotrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView((Activity) context);
    }

    public void refresh(ImUserModel imUserModel){
        mGroupListAdapter.refresh(imUserModel);
    }

    /**
     * "relay" hides the search, phone-contacts and add rows; any other value leaves their
     * visibility unchanged. Because equals is called on the argument, a null type throws.
     */
    public void setType(String type) {
        if (type.equals("relay")) {
            findViewById(R.id.searchView).setVisibility(View.GONE);
            findViewById(R.id.mobileLayout).setVisibility(View.GONE);
            findViewById(R.id.addLayout).setVisibility(View.GONE);
        }
        mGroupListAdapter.setType(type);
    }

    private void initView(Activity context) {
        // Inflating with this as the root attaches the layout as children of this view, which is
        // why findViewById on this, as in setType, finds these same rows.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_im_docotor_conversation, this);
        // Must run before the adapter setup, since lv and the other bound fields stay null until
        // bound.
        ButterKnife.bind(this, view);
        mGroupListAdapter = new LetterContactAdapter(context);
        lv.setAdapter(mGroupListAdapter);
        mGroupListAdapter.setType(type);

        View searchView = view.findViewById(R.id.searchView);
        searchView.findViewById(R.id.searchTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.searchReslut(context, "doctor");
                ((BaseActivity) context).writeCach("通讯录- 医生-搜索");

            }
        });
        view.findViewById(R.id.sameDepLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.startSearcheDepAc(context);
            }
        });

        //手机联系人
        view.findViewById(R.id.mobileLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).writeCach("通讯录- 医生");
                // The analytics count and the page visit are recorded before the profile check, so
                // they count even when the check below stops the flow.
                UMController.getInstance().count(UMController.msg_addFriend_addMobileFriend_click);
                PageDao.getInstance().addOneByPage("contactsList");
                if (!IntentTool.checkUserPerfect(context)) {
                    return;
                }
                // Both onFinish and onGuarantee open the phone contact list. onDeny opens the
                // app's detail settings only when PermissUtil.rationalePermiss returns false for
                // the denied permission.
                PermissUtil.checkSingleCamerPermniss(context, Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        IntentTool.contactsList(context);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                            PermissUtil.appDetail((Activity) getContext());
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        IntentTool.contactsList(context);
                    }
                });


            }
        });
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntentTool.checkUserPerfect(context)) {
                    return;
                }
                Intent intent = new Intent(context, SearchFriendActivity.class);
                context.startActivity(intent);
            }
        });

        groupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.groupList(context);
            }
        });
        // Runs once the rows are bound, so the contacts marker reflects the stored visit count
        // from the start.
        setConstactCount();
    }
    /**
     * Only a count of exactly zero hides the marker; any other value, negative ones included,
     * shows it.
     */
    public void setNewFriend(int count) {
        unreadTv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }
    /**
     * 显示名字首母 排序
     *
     * @param res
     */
    public void setReslut(List<ImUserFriendModel> res, boolean flag) {
        // The empty catch means any exception, for example from a null res, a missing stored id
        // list or a null user id, ends the method before setRes, so the adapter keeps its previous
        // rows.
        try {
            mobileLayout.setVisibility(View.VISIBLE);
            // Friends whose id is in the stored im2CsIds list are hidden, except the one equal to
            // im2CsId, which is kept with '$' as its head letter. Example: ids [A, B], doctorId B,
            // friends A, B, C → rows B ('$') and C.
            String doctorId = PreferceManager.getInsance().getValueBYkey("im2CsId");
            List<String> cSids = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);

            List<LetterFsModel> letterFsModels = new ArrayList<>();
            // Entries with id "system" and the logged-in user's own id are skipped before any row
            // is built.
            for (int kk = 0; kk < res.size(); kk++) {

                //系统通知和自己不显示
                if (res.get(kk).getUserId().equals("system")
                        ||
                        res.get(kk).getUserId().equals(UserLoalManager.getInstance().getUserID())
                        ) {
                    continue;
                }
                LetterFsModel letterFsModel = new LetterFsModel();
                letterFsModel.initData(res.get(kk));
                if (cSids.contains(res.get(kk).getUserId())) {
                    if (res.get(kk).getUserId().equals(doctorId)) {
                        letterFsModel.headLetter = '$';
                        letterFsModels.add(letterFsModel);
                    }
                } else {
                    letterFsModels.add(letterFsModel);
                }
            }

            // The final order comes from LetterFsModel's own natural ordering.
            Collections.sort(letterFsModels);
            List<String> res1 = new ArrayList<>();
            for (LetterFsModel letterFsModel : letterFsModels) {
                if (String.valueOf(letterFsModel.headLetter).equals("$")) {
                    continue;
                }
                res1.add(String.valueOf(letterFsModel.headLetter));
            }

            mGroupListAdapter.setRes(letterFsModels);

        } catch (Exception e) {
        }

    }



    /**
     * Keeps the first occurrence of each element and preserves order, comparing with equals
     * through contains, so it costs O(n²). Example: [a, b, a, c] → [a, b, c].
     */
    public static List removeDuplicate(List list) {
        List listTemp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    public void setConstactCount() {
        try {
            // A count of zero shows the marker. Once the phone-contacts click has recorded a
            // visit, a later call hides it. An exception here leaves the visibility unchanged.
            long count = PageDao.getInstance().getPageVisitCount("contactsList");
            unreadContactTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }
    }
}
