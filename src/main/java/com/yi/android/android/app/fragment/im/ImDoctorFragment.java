/*
 * Shows doctor contacts as a ListView indexed by head letter. initView binds the views, creates
 * the LetterContactAdapter, and wires up the letter side bar, the search box and the
 * phone-contacts row. The two setReslut overloads turn incoming friend models into sorted
 * LetterFsModel rows and hand them to the adapter. onChooseLetter scrolls to the first row that
 * has the picked letter. setType, setTypeFlage and the setReslut overloads all dereference views
 * or the adapter, so initView must run before any of them.
 */
package com.yi.android.android.app.fragment.im;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.LetterContactAdapter;
import com.yi.android.android.app.view.HintSideBar;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;

public class ImDoctorFragment extends BaseFragment implements SideBar.OnChooseLetterChangedListener {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.mobileLayout)
    View mobileLayout;
    @Bind(R.id.hintSideBar)
    HintSideBar hintSideBar;

    private LetterContactAdapter mGroupListAdapter;

    public static ImDoctorFragment newInstance() {
        Bundle sBundle = new Bundle();
        ImDoctorFragment sFragment = new ImDoctorFragment();
        sFragment.setArguments(sBundle);
        return sFragment;
    }

    /**
     * initView passes this value to the adapter. Assigning the field before the view exists
     * therefore still reaches the adapter once it is built.
     */
    public String type = "defalut";


    /**
     * This has no null checks, so it only works after initView has created mGroupListAdapter and
     * bound mobileLayout. Besides storing the type, it hides the phone-contacts row.
     */
    public void setType(String type) {
        this.type = type;
        mGroupListAdapter.setType(type);
        mobileLayout.setVisibility(View.GONE);
    }

    public void setTypeFlage(String type) {
        mGroupListAdapter.setFlage(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_docotor_conversation;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView(View v) {
        // Binding must happen first, because the lines below use lv and hintSideBar straight away.
        ButterKnife.bind(this, v);

        mGroupListAdapter = new LetterContactAdapter(getActivity());
        lv.setAdapter(mGroupListAdapter);
        mGroupListAdapter.setType(type);
        // The fragment is the side bar's listener, so letter picks arrive in onChooseLetter and
        // onNoChooseLetter.
        hintSideBar.setOnChooseLetterChangedListener(this);
        View searchLayout = v.findViewById(R.id.searchView);
        View searchTv = searchLayout.findViewById(R.id.searchTv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentTool.searchReslut(getActivity(), "doctor");
                ((BaseActivity) getActivity()).writeCach("通讯录- 医生-搜索");
            }
        });
        v.findViewById(R.id.mobileLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) getActivity()).writeCach("通讯录- 医生");
                // The contacts list opens only from onGuarantee. On a denial where no rationale
                // should be shown, the app's details screen is opened so the permission can be
                // granted there.
                PermissUtil.checkSingleCamerPermniss(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String s, int i) {
                        if (!PermissUtil.rationalePermiss((Activity) getContext(), s)) {
                            PermissUtil.appDetail((Activity) getContext());
                        }
                    }

                    @Override
                    public void onGuarantee(String s, int i) {
                        IntentTool.contactsList(getActivity());
                    }
                });
            }
        });

    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // This only handles request code 100 on API 23 and above. It opens the contacts list when
        // shouldShowRequestPermissionRationale returns false; grantResults is not examined.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    IntentTool.contactsList(getActivity());
                }
            }
        }
    }


    /**
     * Drops the "system" entry, the logged-in user and the current service doctor (im2CsId).
     * Entries whose id is in the im2CsIds list get the '$' head letter. Any exception leaves
     * the adapter's previous list in place.
     */
    public void setReslut(List<ImUserFriendModel> res) {
        try {
            String doctorId = PreferceManager.getInsance().getValueBYkey("im2CsId");
            String doctorIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");
            // A null result from the parse is allowed; the doctors != null check below then treats
            // no id as a service doctor.
            List<String> doctors = GsonTool.jsonToArrayEntity(doctorIds, String.class);
            List<LetterFsModel> reslut = new ArrayList<LetterFsModel>();

            // Example: ids [system, me, A, B], with im2CsId = A and im2CsIds = ["B"], where "me"
            // is the logged-in user. system, me and A are skipped; only B is kept, and it gets
            // '$'.
            for (int k = 0; k < res.size(); k++) {
                if (res.get(k).getUserId().equals("system"))
                    continue;
                if (res.get(k).getUserId().equals(UserLoalManager.getInstance().getUserID()))
                    continue;
                if (res.get(k).getUserId().equals(doctorId))
                    continue;
                LetterFsModel dto = new LetterFsModel();
                dto.initData(res.get(k));
                if (doctors != null && doctors.contains(res.get(k).getUserId())) {
                    dto.headLetter = '$';
                }
                reslut.add(dto);
            }
            // The order comes from LetterFsModel's own Comparable, so where the '$' rows end up is
            // decided there.
            Collections.sort(reslut);

            mGroupListAdapter.setRes(reslut);
        } catch (Exception e) {
        }
    }


    public void setReslut(List<ImUserFriendModel> res, boolean hiddenSystem) {
        try {
            // Unlike the other overload, this shows the phone-contacts row again, keeps the
            // current service doctor and ignores im2CsIds. Example: ids [system, me, A, B] with
            // im2CsId = A gives A marked '$' and B with its normal letter.
            mobileLayout.setVisibility(View.VISIBLE);
            String doctorId = PreferceManager.getInsance().getValueBYkey("im2CsId");
            List<LetterFsModel> reslut = new ArrayList<LetterFsModel>();

            for (int k = 0; k < res.size(); k++) {
                if (res.get(k).getUserId().equals("system"))
                    continue;
                if (res.get(k).getUserId().equals(UserLoalManager.getInstance().getUserID()))
                    continue;

                LetterFsModel dto = new LetterFsModel();
                dto.initData(res.get(k));
                if (res.get(k).getUserId().equals(doctorId)) {
                    dto.headLetter = '$';
                }
                reslut.add(dto);
            }
            Collections.sort(reslut);
            // This replaces the adapter's list. If an exception is thrown earlier in the try, the
            // old list stays.
            mGroupListAdapter.setRes(reslut);
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound view fields are nulled after destruction, so view-touching methods called
        // later would meet null fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onChooseLetter(String s) {

        // -1 means no row starts with that letter, and the list is left where it is.
        int position = mGroupListAdapter.getFirstPositionByChar(s.charAt(0));
        if (position == -1) {
            return;
        }

        try {
            // Any failure from setSelection is swallowed, so a bad position does not crash the
            // side-bar callback.
            lv.setSelection(position);
        } catch (Exception e) {
        }

    }

    @Override
    public void onNoChooseLetter() {

    }

    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getActivity check covers the hint arriving while the fragment is not attached, when
        // the BaseActivity cast would fail.
        if (isVisibleToUser && getActivity() != null) {
            ((BaseActivity) getActivity()).writeCach("通讯录- 医生");
        }
    }

}
