/*
 * Screen for uploading and checking two certification images: a badge image in workCardView and a
 * ppl image in yszgzLayout. initData queries the state with this activity as callback. onData then
 * parses a CerModel, sets the status banner and copies the server image URLs into the two image
 * views' tags. Those tags are the shared state read by every handler: empty means no image, an
 * http URL means already on the server, delteTag means removed, and any other value is a local
 * file path returned by the picker. On submit, local paths are uploaded through CommonController,
 * the returned URLs are saved through CerController, and the save response in onData triggers a
 * fresh query that redraws the screen.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.configer.enums.CerStatus;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.CerController;
import com.yi.android.logic.CommonController;
import com.yi.android.model.CerModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    /**
     * Request codes passed to the picker; onActivityResult uses them to choose which image view
     * receives the returned path.
     */
    public static final int CARD_REQUEST = 1000;
    public static final int PPL_REQUEST = 1001;

    /**
     * The generated binder in this package assigns these fields directly when initView calls
     * ButterKnife.bind, so they must not be private.
     */
    @Bind(R.id.workCardView)
    ImageView workCardView;// 工牌认证
    @Bind(R.id.yszgzLayout)
    ImageView yszgzLayout;// 从业资格证
    /**
     * Panel shown when neither image is in a checking, passed or rejected state; closeIv hides it.
     */
    @Bind(R.id.styleNoneCheckView)
    View styleNoneCheckView;
    /**
     * Status banner. Its background is set to yellow while checking and to red when rejected.
     */
    @Bind(R.id.styleCheckView)
    View styleCheckView;
    @Bind(R.id.checkText)
    TextView checkText;
    /**
     * Delete buttons for the two images. They are made visible when an image is present and hidden
     * again after a successful save.
     */
    @Bind(R.id.bageDeteleIv)
    View bageDeteleIv;
    @Bind(R.id.pplDelteIv)
    View pplDelteIv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;

    @Bind(R.id.toastBadgTv)
    TextView toastBadgTv;
    @Bind(R.id.toastpplTv)
    TextView toastpplTv;
    @Bind(R.id.closeIv)
    View closeIv;

    @Bind(R.id.rootView)
    LinearLayout containerLayout;

    /**
     * Marker tag for an image the user removed. It is kept out of the submit paths list; the
     * delete branches of the submit button look for it in the tags.
     */
    String delteTag = "deleteTag";

    /**
     * Stays null until the first query response is parsed, and onClick ignores every tap until
     * then. It is replaced on each later query response.
     */
    CerModel model;

    /**
     * Created once in initView and reused. It is shown before each upload or save request and
     * dismissed on failure or in onConnectEnd.
     */
    RunProgressDialog uploaddialog;

    protected int getLayoutId() {
        return R.layout.actiity_authen;
    }

    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.checkfor);
    }

    /**
     * ButterKnife.bind must run first; until then every bound field is null and the listener calls
     * would throw.
     */
    protected void initView() {
        ButterKnife.bind(this);
        yszgzLayout.setOnClickListener(this);
        workCardView.setOnClickListener(this);
        bageDeteleIv.setOnClickListener(this);
        pplDelteIv.setOnClickListener(this);
        sumbBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        uploaddialog = DialogFacory.getInstance().createProgressRunDialog(this, "提交中");
        // CHANGING is off by default in LayoutTransition. Enabling it animates size changes inside
        // containerLayout, not only children appearing and disappearing, as the banners and hints
        // toggle.
        LayoutTransition mTransitioner = new LayoutTransition();
        containerLayout.setLayoutTransition(mTransitioner);
        mTransitioner.enableTransitionType(LayoutTransition.CHANGING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If a permission was denied and the rationale check returns false for either permission,
        // the user is pointed to system settings, since the dialog can no longer be shown.
        if (requestCode == 100) {
            // shouldShowRequestPermissionRationale exists only from API 23, so older devices skip
            // the settings prompt entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!allGranted(grantResults) && (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    askForPermission("您需要在系统设置界面，开启相机权限 ，读取内存卡权限！");
                }
            }
        }
    }

    /**
     * Returns false at the first entry that is not PERMISSION_GRANTED. An empty array, which the
     * system can deliver when the request is interrupted, counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Results other than RESULT_OK, including a cancelled picker, leave both images unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns a local file path. Storing it in the tag marks the image as new,
            // so submit uploads it and a tap opens the viewer instead of the picker.
            String picPath = data.getStringExtra("path");
            Logger.e("path==" + picPath);
            if (requestCode == CARD_REQUEST) {
                workCardView.setImageBitmap(BitmapFactory.decodeFile(picPath));
                workCardView.setTag(picPath);
                bageDeteleIv.setVisibility(View.VISIBLE);
                // The dark background sits behind a real image; the delete branches restore the
                // placeholder background.
                workCardView.setBackgroundColor(Color.parseColor("#666666"));
            } else if (requestCode == PPL_REQUEST) {
                yszgzLayout.setImageBitmap(BitmapFactory.decodeFile(picPath));
                yszgzLayout.setTag(picPath);
                pplDelteIv.setVisibility(View.VISIBLE);
                yszgzLayout.setBackgroundColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * The response arrives in onData with a code other than CerUpdate, which routes it to the
     * model-parsing branch.
     */
    @Override
    protected void initData() {
        CerController.getInstance().quary(this);
    }

    // 工牌图片
    public static final int WORKCARD = 100;
    public static final int YYZGZ = 101;

    @Override
    public void onClick(View v) {
        // Both the picker branches and submit read the model's URLs and states, so taps before the
        // first query response do nothing.
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.workCardView:
                // An empty tag or the delete marker opens the picker with the server's badge URL.
                // Any other tag, whether a server URL or a local path, opens the viewer on that
                // single image at index 0.
                String workUrl = v.getTag() == null ? "" : v.getTag().toString();
                if (StringTools.isNullOrEmpty(workUrl) || workUrl.equals(delteTag)) {

                    IntentTool.authenImagActivityFroReslut(this, model.getBadgeUrl(), CARD_REQUEST);
                } else {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(workUrl);
                    IntentTool.imageScan(this, imageUrls, 0, true);
                }
                break;
            case R.id.yszgzLayout:
                String yzsgzUrl = v.getTag() == null ? "" : v.getTag().toString();
                if (StringTools.isNullOrEmpty(yzsgzUrl) || yzsgzUrl.equals(delteTag)) {
                    IntentTool.authenImagActivityFroReslut(this, model.getPplUrl(), PPL_REQUEST);
                } else {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(yzsgzUrl);
                    IntentTool.imageScan(this, imageUrls, 0, true);
                }

                break;
            case R.id.bageDeteleIv:
                // Only the view state changes here. The server keeps the old image until submit
                // sends an update that leaves this slot empty.
                workCardView.setTag(delteTag);
                workCardView.setImageResource(R.drawable.transparence);
                v.setVisibility(View.GONE);
                workCardView.setBackgroundResource(R.drawable.iv_check_null);
                break;
            case R.id.pplDelteIv:
                yszgzLayout.setTag(delteTag);
                yszgzLayout.setImageResource(R.drawable.transparence);
                v.setVisibility(View.GONE);
                yszgzLayout.setBackgroundResource(R.drawable.iv_check_null);
                break;
            case R.id.closeIv:
                styleNoneCheckView.setVisibility(View.GONE);
                break;
            // The submit branches are checked in order. First, nothing new and nothing removed:
            // the state values decide between edit mode and finishing. Second, one image removed
            // while the other is a server URL: the save goes straight through without an upload.
            // Third, a removal with no local file: a warning is shown. Last, any local file: it is
            // uploaded. The removal checks come before the empty-paths warning, so removing one
            // image next to a server image saves instead of warning.
            case R.id.sumbBtn:
                String bageUrl = workCardView.getTag() == null ? "" : workCardView.getTag().toString();
                String pplUrl = yszgzLayout.getTag() == null ? "" : yszgzLayout.getTag().toString();
                Logger.e("-----bageUrl1-----" + bageUrl);
                Logger.e("-----pplUrl1-----" + pplUrl);

                List<String> paths = new ArrayList<String>();
                // A tag becomes an upload path only when it is non-empty, not an http URL and not
                // the delete marker. The badge path is added first, so paths holds at most two
                // entries in badge, ppl order.
                if (!StringTools.isNullOrEmpty(bageUrl) && !bageUrl.startsWith("http") && !bageUrl.equals(delteTag)) {
                    paths.add(bageUrl);
                }
                if (!StringTools.isNullOrEmpty(pplUrl) && !pplUrl.startsWith("http") && !pplUrl.equals(delteTag)) {
                    paths.add(pplUrl);
                }

                if (ListUtil.isNullOrEmpty(paths) && !bageUrl.equals(delteTag) && !pplUrl.equals(delteTag)) {
                    // With nothing to upload, images whose state is 2 or 3 get their delete
                    // buttons shown and the button text changes; state 1 hides the button.
                    // Example: badge 3 and ppl 1 shows only the badge delete button.
                    if (model.getBadgeState() == 2 && model.getPplState() == 2) {
                        sumbBtn.setText("提交认证资料");
                        pplDelteIv.setVisibility(View.VISIBLE);
                        bageDeteleIv.setVisibility(View.VISIBLE);
                    } else if (model.getBadgeState() == 2 && model.getPplState() == 1) {
                        sumbBtn.setText("提交认证资料");
                        bageDeteleIv.setVisibility(View.VISIBLE);
                        pplDelteIv.setVisibility(View.GONE);
                    } else if (model.getBadgeState() == 1 && model.getPplState() == 2) {
                        sumbBtn.setText("提交认证资料");
                        bageDeteleIv.setVisibility(View.GONE);
                        pplDelteIv.setVisibility(View.VISIBLE);
                    } else if (model.getBadgeState() == 3 && model.getPplState() == 1) {
                        sumbBtn.setText("提交认证资料");
                        bageDeteleIv.setVisibility(View.VISIBLE);
                        pplDelteIv.setVisibility(View.GONE);
                    } else if (model.getBadgeState() == 1 && model.getPplState() == 3) {
                        sumbBtn.setText("提交认证资料");
                        bageDeteleIv.setVisibility(View.GONE);
                        pplDelteIv.setVisibility(View.VISIBLE);
                    } else if (model.getBadgeState() == 3 && model.getPplState() == 3) {
                        sumbBtn.setText("提交认证资料");
                        bageDeteleIv.setVisibility(View.VISIBLE);
                        pplDelteIv.setVisibility(View.VISIBLE);
                    }
                    else if (model.getBadgeState() == 2 && model.getPplState() == 3 || model.getBadgeState() == 3 && model.getPplState() == 2) {
                        sumbBtn.setText("提交认证资料");
                        pplDelteIv.setVisibility(View.VISIBLE);
                        bageDeteleIv.setVisibility(View.VISIBLE);
                    }

                    else if (model.getBadgeState() == 0 || model.getPplState() == 0) {
                        if (model.getBadgeState() == 0) {
                            Toast.makeText(getApplicationContext(), "您需要上传胸卡图片", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "您需要上传资质证书图片", Toast.LENGTH_LONG).show();
                        }
                    }

                    else {
                        finish();
                    }

                } else if (bageUrl.startsWith("http") && pplUrl.contains(delteTag)) { // 工牌已上传，从业资质证删除
                    uploaddialog.show();
                    CerController.getInstance().updateUrls(this, bageUrl, "");

                } else if (pplUrl.startsWith("http") && bageUrl.contains(delteTag)) { // 资质已上传，工牌图片已经删除
                    uploaddialog.show();
                    CerController.getInstance().updateUrls(this, "", pplUrl);
                } else if (ListUtil.isNullOrEmpty(paths)) { // 图片已删除，无新图片
                    Toast.makeText(getApplicationContext(), "需要上传认证图片", Toast.LENGTH_LONG).show();
                } else {
                    // The files keep the paths order, badge first. The listener relies on this
                    // when two URLs come back: index 0 is saved as the badge URL and index 1 as
                    // the ppl URL.
                    final File[] array = new File[paths.size()];
                    for (int i = 0; i < paths.size(); i++) {
                        array[i] = new File(paths.get(i));
                    }

                    // paths is non-empty in this branch, so array[0] exists.
                    Logger.e("array=====size===" + array[0]);
                    uploaddialog.show();
                    // On success this listener leaves the progress dialog open for the save
                    // request, and this class's onConnectEnd dismisses it.
                    CommonController.getInstance().imageUpload(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object obj) {
                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onFail(Exception e, Object obj, String msg) {
                            uploaddialog.dismiss();
                            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onData(Serializable serializable, int code, boolean isCache, Object data) {
                            try {
                                JSONArray uriarray = JsonTool.getJsonArray(data.toString(), "urls");
                                if (uriarray == null || uriarray.length() == 0) {
                                    Logger.e("===失败=");
                                    uploaddialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
                                } else {
                                    String workUrl = workCardView.getTag() == null ? "" : workCardView.getTag().toString();
                                    String yzsgzUrl = yszgzLayout.getTag() == null ? "" : yszgzLayout.getTag().toString();
                                    // With one URL, the badge tag is read again to find which file
                                    // was sent. If the badge tag is still a local path, that was
                                    // the one uploaded; otherwise it was the ppl image. Example:
                                    // badge tag a local file and ppl tag a server URL gives paths
                                    // of size 1 and calls updateBadgeUrl.
                                    if (uriarray.length() == 1) {
                                        if (!StringTools.isNullOrEmpty(workUrl) && !workUrl.startsWith("http") && !workUrl.equals(delteTag)) {
                                            CerController.getInstance().updateBadgeUrl(AuthenticationActivity.this, uriarray.getString(0));
                                        } else {
                                            CerController.getInstance().updatepplUrl(AuthenticationActivity.this, uriarray.getString(0));
                                        }
                                    } else {
                                        CerController.getInstance().updateUrls(AuthenticationActivity.this, uriarray.getString(0), uriarray.getString(1));
                                    }
                                }
                            } catch (Exception e) {
                                uploaddialog.dismiss();
                                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, array);
                }
                break;
        }

    }

    @Override
    public void onConnectStart(Object obj) {

    }

    @Override
    public void onConnectEnd() {
        uploaddialog.dismiss();
    }

    @Override
    public void onFail(Exception e, Object obj, String msg) {

    }

    @Override
    public void onData(Serializable serializable, int code, boolean isCache, Object data) {
        Logger.e("=============0000========" + data.toString());
        if (code == HttpConfig.CerUpdate.getType()) {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
            pplDelteIv.setVisibility(View.GONE);
            bageDeteleIv.setVisibility(View.GONE);
            CerController.getInstance().quary(this);
        } else {
            try {
                // Reads the "cer" object from the response. A parse failure falls into the empty
                // catch and leaves the previous model and screen as they were.
                model = GsonTool.jsonToEntity(JsonTool.getString(data.toString(), "cer"), CerModel.class);
                CerStatus badgSstatus = CerStatus.getCer(model.getBadgeState());
                CerStatus pplSstatus = CerStatus.getCer(model.getPplState());
                // Hints and the submit button are reset on every query response, because this
                // branch runs again after each save.
                toastBadgTv.setVisibility(View.GONE);
                toastpplTv.setVisibility(View.GONE);
                sumbBtn.setVisibility(View.VISIBLE);
                tv1.setText("权益：提现额度");
                tv1.append(model.getBadgeMaxMoney());
                tv2.setText("权益：提现");
                tv2.append(model.getPplMaxMoney());

                // Banner priority is: either image checking, then ppl passed, then badge passed,
                // then badge rejected, then ppl rejected, else the no-check panel. Example: badge
                // passed with ppl checking shows the yellow checking banner. The submit button
                // stays visible there, since it is hidden only when both images are checking.
                if (pplSstatus == CerStatus.CHECKING || badgSstatus == CerStatus.CHECKING) {// 正在审核
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setBackgroundColor(Color.parseColor("#dfc125"));
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("您的认证正在处理中，请您耐心等待");
                    if (pplSstatus == CerStatus.CHECKING && badgSstatus == CerStatus.CHECKING) {
                        sumbBtn.setVisibility(View.GONE);
                    }
                } else if (pplSstatus == CerStatus.CHECKPASS) { // v2认证认证成功
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("当前认证等级：V2医疗相关资质认证");
                } else if (badgSstatus == CerStatus.CHECKPASS) { // v1 认证成功
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("当前认证等级：V1胸牌认证");
                } else if (badgSstatus == CerStatus.CHECKFAIL) { // v1 认证失败
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setVisibility(View.VISIBLE);
                    styleCheckView.setBackgroundColor(Color.parseColor("#FF0000"));
                    checkText.setText("您的认证被驳回，请修改后再提交");
                    toastBadgTv.setVisibility(View.VISIBLE);
                } else if (pplSstatus == CerStatus.CHECKFAIL) { // v2 认证失败
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setBackgroundColor(Color.parseColor("#FF0000"));
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("您的认证被驳回，请修改后再提交");

                } else {
                    styleCheckView.setVisibility(View.GONE);
                    styleNoneCheckView.setVisibility(View.VISIBLE);
                }

                // These checks run after the banner chain, so a rejection hint can appear beside a
                // higher-priority banner. Example: ppl passed and badge rejected with a URL shows
                // the V2 banner plus the badge hint.
                if (badgSstatus == CerStatus.CHECKFAIL && !StringTools.isNullOrEmpty(model.getBadgeUrl())) {
                    toastBadgTv.setVisibility(View.VISIBLE);
                }

                if (pplSstatus == CerStatus.CHECKFAIL && !StringTools.isNullOrEmpty(model.getPplUrl())) {
                    toastpplTv.setVisibility(View.VISIBLE);
                }

                // The button offers a first submission only when both state values are 0; any
                // other pair shows the edit text.
                if (model.getBadgeState() == 0 && model.getPplState() == 0) {
                    sumbBtn.setText("提交认证资料");
                } else {
                    sumbBtn.setText("编辑认证资料");
                }
                String workUrl = model.getBadgeUrl();
                String yzsgzUrl = model.getPplUrl();

                // Server URLs go into the tags, so submit and tap handling treat these images as
                // already uploaded. A tag is set after the image load, which refuses a view whose
                // tag is not its own.
                if (!StringTools.isNullOrEmpty(workUrl)) {
                    // When the server has no URL for an image, its tag and picture are left as
                    // they were, so an earlier local pick or delete marker survives the refresh.
                    workCardView.setTag(null);
                    ImageLoader.getInstance(getApplicationContext()).displayImage(workUrl, workCardView);
                    workCardView.setTag(workUrl);
                    workCardView.setBackgroundColor(Color.parseColor("#666666"));
                }

                if (!StringTools.isNullOrEmpty(yzsgzUrl)) {
                    yszgzLayout.setTag(null);
                    ImageLoader.getInstance(getApplicationContext()).displayImage(yzsgzUrl, yszgzLayout);
                    yszgzLayout.setTag(yzsgzUrl);
                    yszgzLayout.setBackgroundColor(Color.parseColor("#666666"));
                }
            } catch (Exception e) {
            }
        }
    }
}
