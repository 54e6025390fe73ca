/*
 * Builds explicit intents for the app's screens and starts them, so a caller reaches any screen
 * through one static call instead of assembling the intent itself. Each method names the target
 * class and attaches extras under string keys, which the target must read back with the same key
 * and value type. It then either starts the screen or starts it for a result, under a fixed or
 * caller-given request code that returns to the calling activity's onActivityResult. Several entry
 * points first call checkUserPerfect, which reads the cached user and, when the profile is
 * incomplete, opens QrCodeDescActivity instead and stops the launch. The storage-permission
 * pickers build their intent only inside the granted callback.
 */
package com.yi.android.utils.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;
import android.yi.com.imcore.request.model.ImImageMsgTypeReq;
import android.yi.com.imcore.respone.GroupListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.AboutActivity;
import com.yi.android.android.app.ac.AccountSafeActivity;
import com.yi.android.android.app.ac.AddHospitalActivity;
import com.yi.android.android.app.ac.AddOperationRecordActivity;
import com.yi.android.android.app.ac.AgreementActivity;
import com.yi.android.android.app.ac.AuthenImagActivity;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.AvatarActivity;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.CaseEditActivity;
import com.yi.android.android.app.ac.CaseListActivity;
import com.yi.android.android.app.ac.ChangePswActivity;
import com.yi.android.android.app.ac.ChoiceCaseActivity;
import com.yi.android.android.app.ac.ChoiceDepartMentActivity;
import com.yi.android.android.app.ac.ChoiceHospitalActivity;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.ac.CommentReplyActivity;
import com.yi.android.android.app.ac.ComonWebViewActivity;
import com.yi.android.android.app.ac.ContactsListActrivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.CropImageActivity;
import com.yi.android.android.app.ac.DescImgActivity;
import com.yi.android.android.app.ac.DiagCreateActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.DiagExpertDetailActivity;
import com.yi.android.android.app.ac.DiagPayActivity;
import com.yi.android.android.app.ac.DiagReportActivity;
import com.yi.android.android.app.ac.DisCommentReplyActivity;
import com.yi.android.android.app.ac.DisDetailActivity;
import com.yi.android.android.app.ac.DisPushToActivity;
import com.yi.android.android.app.ac.DisReadActivity;
import com.yi.android.android.app.ac.DlgActivity;
import com.yi.android.android.app.ac.EditHospitalActivity;
import com.yi.android.android.app.ac.EditMobileActivity;
import com.yi.android.android.app.ac.EditNameActivity;
import com.yi.android.android.app.ac.FeedBackActivity;
import com.yi.android.android.app.ac.FeedBackDetailActivity;
import com.yi.android.android.app.ac.GroupDiagTabActivity;
import com.yi.android.android.app.ac.GuideActivity;
import com.yi.android.android.app.ac.HelpGuidActivity;
import com.yi.android.android.app.ac.HistoryCaseActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.LXDeatailActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.MMTest;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.MultiImageSelectorActivity;
import com.yi.android.android.app.ac.MyQrCodeActivity;
import com.yi.android.android.app.ac.PasswordFindActivity;
import com.yi.android.android.app.ac.PerfectUserInforActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.PreviewVideoActivity;
import com.yi.android.android.app.ac.PublicDiscoverActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.RegistActivity;
import com.yi.android.android.app.ac.ScanImage1Activity;
import com.yi.android.android.app.ac.ScanImageActivity;
import com.yi.android.android.app.ac.SelectExpert1Activity;
import com.yi.android.android.app.ac.SelectExpertActivity;
import com.yi.android.android.app.ac.SelectFriendActivity;
import com.yi.android.android.app.ac.SettingActivity;
import com.yi.android.android.app.ac.SingleSelectedActivity;
import com.yi.android.android.app.ac.SpiliteGroupActivity;
import com.yi.android.android.app.ac.SubmitAvatarActivity;
import com.yi.android.android.app.ac.TranslateActivity;
import com.yi.android.android.app.ac.UpdatePersonInfoActivity;
import com.yi.android.android.app.ac.Video1Activity;
import com.yi.android.android.app.ac.WebViewActivity;
import com.yi.android.android.app.ac.active.ActiveActivity;
import com.yi.android.android.app.ac.article.ArticleCreateActivity;
import com.yi.android.android.app.ac.article.ArticleDetailActivity;
import com.yi.android.android.app.ac.article.ArticleListActivity;
import com.yi.android.android.app.ac.article.ArticleOuterCreateActivity;
import com.yi.android.android.app.ac.article.ArticleUpdateActivity;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.ac.follow.VisitAuestActivity;
import com.yi.android.android.app.ac.follow.VisitModeCaselItemCreateActivity;
import com.yi.android.android.app.ac.follow.VisitModelCaseCreateOrEditActivity;
import com.yi.android.android.app.ac.follow.VisitModelCreateOrEditActivity;
import com.yi.android.android.app.ac.follow.VisitModelItemCreateActivity;
import com.yi.android.android.app.ac.follow.VisitModelListActivity;
import com.yi.android.android.app.ac.im.GiftActivity;
import com.yi.android.android.app.ac.im.GropListActivity;
import com.yi.android.android.app.ac.im.GroupAddActivity;
import com.yi.android.android.app.ac.im.GroupDetailActivity;
import com.yi.android.android.app.ac.im.ImAtGroupMemberActivity;
import com.yi.android.android.app.ac.im.ImCreateGroupActivity;
import com.yi.android.android.app.ac.im.ImScanImageActivity;
import com.yi.android.android.app.ac.im.PatientGroupManagerActivity;
import com.yi.android.android.app.ac.im.PatientListActivity;
import com.yi.android.android.app.ac.im.RemarkUpdateActivity;
import com.yi.android.android.app.ac.im.SameDepActivity;
import com.yi.android.android.app.ac.im.SearchReslutActivity;
import com.yi.android.android.app.ac.im.SelectGroupActivity;
import com.yi.android.android.app.ac.im.X5Activity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;
import com.yi.android.android.app.ac.order.OrderListActivity;
import com.yi.android.android.app.ac.patient.CasePatientActivity;
import com.yi.android.android.app.ac.pro.MallAddActivity;
import com.yi.android.android.app.ac.pro.ProAddPlatformDetailActivity;
import com.yi.android.android.app.ac.pro.ProAddPlatformListActivity;
import com.yi.android.android.app.ac.pro.ProAddProduceActivity;
import com.yi.android.android.app.ac.pro.ProDiagDetailActivity;
import com.yi.android.android.app.ac.pro.ProProDetailActivity;
import com.yi.android.android.app.ac.pro.ProRecommendDetailActivity;
import com.yi.android.android.app.ac.pro.ProServiceRecommendActivity;
import com.yi.android.android.app.ac.pro.ProTabActivity;
import com.yi.android.android.app.ac.task.TaskListActivity;
import com.yi.android.android.app.ac.wallet.WalletAddCardActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceConfireActivity;
import com.yi.android.android.app.ac.wallet.WalletBalancePaymentActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTXActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTXSuccessActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTxNewActivity;
import com.yi.android.android.app.ac.wallet.WalletCardListActivity;
import com.yi.android.android.app.ac.wallet.WalletHelpWebViewActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.ac.wallet.WalletPassFindActivity;
import com.yi.android.android.app.ac.wallet.WalletPassManagerActivity;
import com.yi.android.android.app.ac.wallet.WalletPassSafeManagerActivity;
import com.yi.android.android.app.ac.wallet.WalletPersonVerActivity;
import com.yi.android.android.app.ac.wallet.WalletSetPassActivity;
import com.yi.android.android.app.service.ImageCachService;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.UserController;
import com.yi.android.model.ActiveModel;
import com.yi.android.model.Article;
import com.yi.android.model.AticleModel;
import com.yi.android.model.CardBankModel;
import com.yi.android.model.CaseModel;
import com.yi.android.model.CityModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.model.DiagModel;
import com.yi.android.model.DlgModel;
import com.yi.android.model.FeedBackModel;
import com.yi.android.model.FlowModel;
import com.yi.android.model.ImGiftModel;
import com.yi.android.model.OrderModel;
import com.yi.android.model.PayModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.model.TraceRecordModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.model.VersionModel;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;

import me.weyye.hipermission.PermissionCallback;

/**
 * 跳转工具类
 */
public class IntentTool {

    /**
     * Starts DisPushToActivity for a result, with the content string under "pushTo". The answer
     * comes back to the activity's onActivityResult with the given requestCode, so the caller must
     * pick a code it does not already use for another screen.
     */
    public static void disPushTo(final Activity activity, String content, int requestCode) {
        Intent intent = new Intent(activity, DisPushToActivity.class);
        intent.putExtra("pushTo", content);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens DisReadActivity with no extras. No FLAG_ACTIVITY_NEW_TASK is added, so the context
     * passed must be an Activity for the launch to be accepted on every Android version.
     */
    public static void disReadActivity(final Context context) {
        Intent intent = new Intent(context, DisReadActivity.class);
        context.startActivity(intent);
    }

    /**
     * The group id travels under "gId", not "id" as the other group screens use, so
     * ImAtGroupMemberActivity reads that key; the outcome returns under the caller's requestCode.
     */
    public static void atMember(final Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ImAtGroupMemberActivity.class);
        intent.putExtra("gId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens LXDeatailActivity with no extras.
     */
    public static void startLx(final Context context) {
        Intent intent = new Intent(context, LXDeatailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens GropListActivity with no extras.
     */
    public static void groupList(final Context context) {
        Intent intent = new Intent(context, GropListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Targets ImCreateGroupActivity and passes the group id under "id".
     */
    public static void startGroupAddMember(final Context context, String id) {
        Intent intent = new Intent(context, ImCreateGroupActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * First of three spiliteGroupActivity overloads, all opening SpiliteGroupActivity. This one
     * sends only "id", so the target must cope when "showText", "img" and "m" are absent.
     */
    public static void spiliteGroupActivity(final Context context, String id) {
        Intent intent = new Intent(context, SpiliteGroupActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens DisDetailActivity for the item whose id is put under "id".
     */
    public static void disDetailActivity(final Context context, String id) {
        Intent intent = new Intent(context, DisDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The video url is stored under "path", the same key pVideo uses for Video1Activity.
     */
    public static void previewVideoActivity(final Context context, String url) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("path", url);
        context.startActivity(intent);
    }

    /**
     * Starts Video1Activity with the video under "path" and a cover image url under "cover". A
     * null coverUrl is stored as a null extra, so getStringExtra on the target returns null for
     * it.
     */
    public static void pVideo(Context context, String url, String coverUrl) {
        Intent intent = new Intent(context, Video1Activity.class);
        intent.putExtra("path", url);
        intent.putExtra("cover", coverUrl);
        context.startActivity(intent);
    }

    /**
     * Hands the whole FeedBackModel to FeedBackDetailActivity under "m", so the detail screen
     * receives the model itself rather than an id.
     */
    public static void feedBackDetail(Context context, FeedBackModel mm) {
        Intent intent = new Intent(context, FeedBackDetailActivity.class);
        intent.putExtra("m", mm);
        context.startActivity(intent);
    }

    /**
     * Opens a file in X5Activity. The request is marked with "type" = "file", and the path, the
     * byte size as a long and a display name are attached. Any exception thrown while building or
     * starting the intent, such as ActivityNotFoundException, is caught and shown as a long toast
     * instead of propagating. Only failures up to the launch are caught here; anything that goes
     * wrong inside the started screen is outside this try block.
     */
    public static void openFile(Context context, String path, long size, String name) {
        try {
            Intent intent = new Intent(context, X5Activity.class);
            intent.putExtra("type", "file");
            intent.putExtra("path", path);
            intent.putExtra("size", size);
            intent.putExtra("name", name);
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "文件无法打开", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This overload adds preview text under "showText" and an image string under "img" to "id".
     * The text is written to Logger at error level before the intent is built.
     */
    public static void spiliteGroupActivity(final Context context, String id, String showText, String imgs) {
        Logger.e(showText + "showText");
        Intent intent = new Intent(context, SpiliteGroupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("showText", showText);
        intent.putExtra("img", imgs);
        context.startActivity(intent);
    }

    /**
     * Starts UpdatePersonInfoActivity with the field's title and current value. It is launched
     * from an Activity, so no new-task flag is needed.
     */
    public static void updatePersonInfo(Activity activity, String title, String value) {
        Intent intent = new Intent(activity, UpdatePersonInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        activity.startActivity(intent);
    }

    /**
     * Passes the user id under "id" and the group flag under "isGroup"; both extras are put on
     * every call.
     */
    public static void startHistoryCase(Context mContext, boolean isGroup, String userId) {
        Intent intent = new Intent(mContext, HistoryCaseActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("isGroup", isGroup);
        mContext.startActivity(intent);
    }

    /**
     * Sends only "caseId" to CaseDetailReceiveActivity; startCaseDetailnew targets the same screen
     * and also sets "share".
     */
    public static void startCaseDetail(Context mContext, String caseId, boolean share) {
        Intent intent = new Intent(mContext, CaseDetailReceiveActivity.class);
        intent.putExtra("caseId", caseId);
        mContext.startActivity(intent);
    }

    /**
     * Same target as startCaseDetail, but "share" is set to true on every call, whatever the share
     * argument holds.
     */
    public static void startCaseDetailnew(Context mContext, String caseId, boolean share) {
        Intent intent = new Intent(mContext, CaseDetailReceiveActivity.class);
        intent.putExtra("caseId", caseId);
        intent.putExtra("share", true);
        mContext.startActivity(intent);
    }

    /**
     * Opens SameDepActivity with no extras.
     */
    public static void startSearcheDepAc(Context mContext) {
        Intent intent = new Intent(mContext, SameDepActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Starts ImageCachService as a started service. Repeated calls deliver another onStartCommand
     * to the running instance instead of creating a second one. From Android 8.0 on, startService
     * throws IllegalStateException while the app is in the background, so call this while the app
     * is in the foreground.
     */
    public static void startDownLoadEWMService(Context context) {
        Intent intent = new Intent(context, ImageCachService.class);
        context.startService(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainActivity in the task.
     * With the default launch mode, that MainActivity is itself finished and recreated with this
     * intent instead of a second copy being stacked on top.
     */
    public static void startMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Addresses MainActivity by package and class-name strings rather than by a class reference,
     * so the strings must match the manifest exactly. NEW_TASK together with CLEAR_TASK drops the
     * whole current task and makes MainActivity its root, which also works from a non-Activity
     * context. Any exception, such as ActivityNotFoundException when a name does not match, is
     * swallowed, so a failed launch leaves the user where they were with no message.
     */
    public static void startMain1(Context context) {
        try {
            ComponentName componentName = new ComponentName("com.yi.android", "com.yi.android.android.app.ac.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as startMain1, but the task is restarted at SplashActivity, which is named only
     * by string here. Every activity in the current task is dropped, and failures are swallowed
     * the same way.
     */
    public static void startSplash(Context context) {
        try {
            ComponentName componentName = new ComponentName("com.yi.android", "com.yi.android.android.app.ac.SplashActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Opens MMTest with no extras.
     */
    public static void testt(Context context) {
        Intent intent = new Intent(context, MMTest.class);
        context.startActivity(intent);
    }

    /**
     * Hands the ImGiftModel to GiftActivity under "m". setFlags replaces any flags already on the
     * intent rather than adding to them.
     */
    public static void startGift(Context context, ImGiftModel med) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("m", med);
        // 在非Activity的上下文启动Activity需要添加FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Like startMain, but adds "regist" with the constant true, so MainActivity sees that extra on
     * every call through this overload.
     */
    public static void startMain(Context context, boolean reg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("regist", true);
        context.startActivity(intent);
    }

    /**
     * Two independent booleans, "isReceive" and "isAll", are put on every call, so
     * CaseListActivity never falls back on the defaults it passes to getBooleanExtra.
     */
    public static void startCaseList(Context context, boolean isReceive, boolean isAll) {
        Intent intent = new Intent(context, CaseListActivity.class);
        intent.putExtra("isReceive", isReceive);
        intent.putExtra("isAll", isAll);
        context.startActivity(intent);
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE first and builds the picker intent only in onGuarantee, so
     * nothing launches while the permission is missing. The picker gets camera on, video off,
     * multi-select mode 1 and a cap of picCount items, and it preselects mSelectPath when that
     * list is non-null. Example: with picCount 9 and a list of two paths, the picker opens
     * allowing nine picks with those two already marked. The selection returns under the fixed
     * request code 902.
     */
    public static void openImageChooseActivity(final Activity activity, final ArrayList<String> mSelectPath, final int picCount) {
        PermissUtil.checkSinglePermiss(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            // onClose and onFinish are left empty; the outcome is handled only in onDeny and
            // onGuarantee.
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                // When rationalePermiss reports false for the denied permission, appDetail is
                // called with the activity. When it reports true, nothing further happens and the
                // picker stays closed.
                if (!PermissUtil.rationalePermiss(activity, permission)) {
                    PermissUtil.appDetail(activity);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                intent.putExtra("show_video", false);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", picCount);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null) {
                    // ArrayList has no dedicated putExtra overload, so the list goes in through
                    // the Serializable one. A null list leaves "default_list" absent rather than
                    // present with a null value.
                    intent.putExtra("default_list", mSelectPath);
                }
                // 902 is fixed rather than caller-chosen, so the caller's onActivityResult must
                // test for 902 to read the picked items.
                activity.startActivityForResult(intent, 902);
            }
        });

    }

    /**
     * Opens the picker directly, with no permission check. The camera is on, "show_video" is true,
     * multi-select mode 1 applies and the cap is picCount. The result returns under the same 902
     * code as the photo-only picker.
     */
    public static void openImageChooseActivityWithVideo(final Activity activity, final ArrayList<String> mSelectPath, final int picCount) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", picCount);
        intent.putExtra("show_video", true);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (mSelectPath != null) {
            intent.putExtra("default_list", mSelectPath);
        }
        activity.startActivityForResult(intent, 902);
    }

    /**
     * Direct launch with both the camera tile and video off. Mode 1, the picCount cap, the
     * optional default list and request code 902 are the same as in the other pickers.
     */
    public static void openImageChooseActivityNoCarm(final Activity activity, final ArrayList<String> mSelectPath, final int picCount) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", picCount);
        intent.putExtra("show_video", false);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (mSelectPath != null) {
            intent.putExtra("default_list", mSelectPath);
        }
        activity.startActivityForResult(intent, 902);
    }

    /**
     * Permission-gated like openImageChooseActivity, but with select_count_mode 0 instead of 1. No
     * "show_video" extra is set here, so the picker uses its own default for that key.
     */
    public static void openImageSingleChooseActivity(final Activity activity, final ArrayList<String> mSelectPath, final int picCount) {
        PermissUtil.checkSinglePermiss(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                // Denial handling is identical to the multi-select picker: appDetail runs only
                // when rationalePermiss returns false.
                if (!PermissUtil.rationalePermiss(activity, permission)) {
                    PermissUtil.appDetail(activity);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", picCount);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
                // 默认选择
                if (mSelectPath != null) {
                    intent.putExtra("default_list", mSelectPath);
                }
                // Shares request code 902 with the multi-select pickers. A caller that launches
                // both must tell the results apart by its own state, not by the code.
                activity.startActivityForResult(intent, 902);
            }
        });

    }

    /**
     * Sends the source path under "image-path" and the output width and height as ints under
     * "outputX" and "outputY". The cropped result returns under the caller's requestCode.
     */
    public static void startCropImage(Activity activity, String path, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("image-path", path);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Differs from startCropImage only by the boolean "return-data" set to true, which
     * CropImageActivity reads alongside the same path and size extras.
     */
    public static void startCropImageReturn(Activity activity, String path, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("image-path", path);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动个人主页
     *
     * @param context
     */
    public static void startPersonInfo(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes a title and an image url to DescImgActivity under "title" and "url".
     */
    public static void startImgDesc(Context context, String title, String url) {
        Intent intent = new Intent(context, DescImgActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens PatientListActivity with no extras.
     */
    public static void patientMy(Context context) {
        Intent intent = new Intent(context, PatientListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens TranslateActivity with no extras.
     */
    public static void translate(Context context) {
        Intent intent = new Intent(context, TranslateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gated by checkUserPerfect. If the cached profile lacks any of the four required fields, the
     * QR description screen opens instead and AuthenticationNewActivity is not started.
     */
    public static void authenticationActivity(Context context) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, AuthenticationNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same gate and target as authenticationActivity, plus "guide" = true for the target to read.
     */
    public static void authenticationActivityFromGuide(Context context) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, AuthenticationNewActivity.class);
        intent.putExtra("guide", true);
        context.startActivity(intent);
    }

    /**
     * Passes an image url and an int "type". The for-result variant below sends no "type", so
     * AuthenImagActivity falls back to its read default there.
     */
    public static void authenImagActivity(Context context, String url, int type) {
        Intent intent = new Intent(context, AuthenImagActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Starts AuthenImagActivity for a result under the caller's requestCode, with only "url".
     */
    public static void authenImagActivityFroReslut(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, AuthenImagActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the request code defined on ChoiceHospitalActivity itself, so the caller compares
     * against ChoiceHospitalActivity.REQUEST_CODE in onActivityResult rather than a number of its
     * own.
     */
    public static void startChoiceHospital(Activity activity) {
        Intent intent = new Intent(activity, ChoiceHospitalActivity.class);
        activity.startActivityForResult(intent, ChoiceHospitalActivity.REQUEST_CODE);
    }

    /**
     * Sends the two CityModel values under "p" and "c". A null argument is stored as a null extra
     * and read back as null.
     */
    public static void startAddHospitalForReslut(Activity activity, int requestCode, CityModel p, CityModel c) {
        Intent intent = new Intent(activity, AddHospitalActivity.class);
        intent.putExtra("p", p);
        intent.putExtra("c", c);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The case chooser always returns under the fixed request code 500.
     */
    public static void startChoiceCaseActivity(Activity activity) {
        Intent intent = new Intent(activity, ChoiceCaseActivity.class);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * Three startStep1 overloads open CreateCaseStep1ActivityNew. This one and the pId overload
     * run checkUserPerfect first; the CaseModel overload does not.
     */
    public static void startStep1(Context context) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, CreateCaseStep1ActivityNew.class);
        context.startActivity(intent);
    }

    /**
     * Puts the id under "pId" only after the profile check passes.
     */
    public static void startStep1(Context context, String pId) {
        if (!checkUserPerfect(context)) return;

        Intent intent = new Intent(context, CreateCaseStep1ActivityNew.class);
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    /**
     * Sends an existing CaseModel under "caseModel" and makes no profile check.
     */
    public static void startStep1(Context context, CaseModel caseModel) {
        Intent intent = new Intent(context, CreateCaseStep1ActivityNew.class);
        intent.putExtra("caseModel", caseModel);
        context.startActivity(intent);
    }

    /**
     * Passes the user's UserInforModel under "model".
     */
    public static void startEditHospital(Context context, UserInforModel m) {
        Intent intent = new Intent(context, EditHospitalActivity.class);
        intent.putExtra("model", m);
        context.startActivity(intent);
    }

    /**
     * Opens WebViewActivity on the given url under "url".
     */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * ComonWebViewActivity receives url, title and the boolean "needCut". The for-result version
     * below omits "needCut", so the target then uses its read default.
     */
    public static void startCommonWebView(Context context, String url, String title, boolean needCut) {
        Intent intent = new Intent(context, ComonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("needCut", needCut);
        context.startActivity(intent);
    }

    /**
     * For-result variant; whatever ComonWebViewActivity sets as its result returns under the
     * caller's requestCode.
     */
    public static void startCommonWebViewReslut(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, ComonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start of SelectFriendActivity. Because it is not started for a result, the caller
     * receives no onActivityResult from it.
     */
    public static void selectFriend(Context context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Request code 1000 is shared with several other for-result launches in this class, so a
     * caller starting more than one of them must track which screen it opened.
     */
    public static void selectFriendForReslut(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Adds "type" = "pop" to the same launch, still under request code 1000.
     */
    public static void selectFriendFromMenuForReslut(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("type", "pop");
        activity.startActivityForResult(intent, 1000);
    }


    /**
     * Opens ContactsListActrivity with no extras.
     */
    public static void contactsList(Context context) {
        Intent intent = new Intent(context, ContactsListActrivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens GroupDiagTabActivity with no extras.
     */
    public static void diagList(Context context) {
        Intent intent = new Intent(context, GroupDiagTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens PatientGroupManagerActivity with no extras.
     */
    public static void pationGroupManage(Context context) {
        Intent intent = new Intent(context, PatientGroupManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens GroupAddActivity with the group list model under "gs" and no "name". groupEdit below
     * adds "name" to the same target and model.
     */
    public static void groupAdd(Context context, GroupListModel groupListModel) {
        Intent intent = new Intent(context, GroupAddActivity.class);
        intent.putExtra("gs", groupListModel);
        context.startActivity(intent);
    }

    public static void groupEdit(Context context, String name, GroupListModel groupListModel) {
        Intent intent = new Intent(context, GroupAddActivity.class);
        intent.putExtra("gs", groupListModel);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Opens MyQrCodeActivity with no extras.
     */
    public static void myEwm(Context context) {
        Intent intent = new Intent(context, MyQrCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens AccountSafeActivity with no extras.
     */
    public static void accountSafeActivity(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the current remark text under "value" and the user id under "uId".
     */
    public static void remarkUpdate(Context context, String value, String uId) {
        Intent intent = new Intent(context, RemarkUpdateActivity.class);
        intent.putExtra("value", value);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }

    /**
     * Third SpiliteGroupActivity overload: it sends only the ImUserFriendModel under "m", with no
     * "id".
     */
    public static void spiliteGroupActivity(final Context context, ImUserFriendModel massageModel) {
        Intent intent = new Intent(context, SpiliteGroupActivity.class);
        intent.putExtra("m", massageModel);
        context.startActivity(intent);
    }

    /**
     * Five createDiag overloads open DiagCreateActivity and differ only in extras: "expertModel"
     * with "expertId", "OrderModel", none, "case", or "expertId" alone. The target must accept
     * each combination with the other keys absent.
     */
    public static void createDiag(Context context, String expertId, DiagModel expertModel) {
        Intent intent = new Intent(context, DiagCreateActivity.class);
        intent.putExtra("expertModel", expertModel);
        intent.putExtra("expertId", expertId);
        context.startActivity(intent);
    }

    /**
     * "OrderModel" starts with a capital letter, unlike the other keys, so the target must read
     * exactly this spelling.
     */
    public static void createDiag(Context context, OrderModel orderModel) {
        Intent intent = new Intent(context, DiagCreateActivity.class);
        intent.putExtra("OrderModel", orderModel);
        context.startActivity(intent);
    }

    /**
     * No extras at all; the target opens in its empty state.
     */
    public static void createDiag(Context context) {
        Intent intent = new Intent(context, DiagCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the case under "case".
     */
    public static void createDiag(Context context, CaseModel caseModel) {
        Intent intent = new Intent(context, DiagCreateActivity.class);
        intent.putExtra("case", caseModel);
        context.startActivity(intent);
    }

    /**
     * Opens SelectExpertActivity with a fixed title string and request code 601. The similarly
     * named selectFriendForReslut above targets SelectFriendActivity under 1000 instead.
     */
    public static void selectFriendForResult(Activity activity) {
        Intent intent = new Intent(activity, SelectExpertActivity.class);
        intent.putExtra("title", "依友");
        activity.startActivityForResult(intent, 601);
    }

    /**
     * Same title and code 601, but it targets SelectExpert1Activity.
     */
    public static void selectFriendForResult1(Activity activity) {
        Intent intent = new Intent(activity, SelectExpert1Activity.class);
        intent.putExtra("title", "依友");
        activity.startActivityForResult(intent, 601);
    }

    /**
     * Adds the boolean "file" to the SelectExpert1Activity launch, still under 601.
     */
    public static void selectFriendForResult1WithFile(Activity activity, boolean file) {
        Intent intent = new Intent(activity, SelectExpert1Activity.class);
        intent.putExtra("title", "依友");
        intent.putExtra("file", file);
        activity.startActivityForResult(intent, 601);
    }

    /**
     * Sends only "expertId".
     */
    public static void createDiag(Context context, String expertId) {
        Intent intent = new Intent(context, DiagCreateActivity.class);
        intent.putExtra("expertId", expertId);
        context.startActivity(intent);
    }

    /**
     * Sends the title and the department list under "list". The list goes in through putExtra's
     * Serializable overload, so the target reads it as a serializable extra.
     */
    public static void startSingleSelect(Activity activity, String title, ArrayList<DepartmentModel> list, int requestCode) {
        Intent intent = new Intent(activity, SingleSelectedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("list", list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras and result handling as startSingleSelect, but it opens ChoiceDepartMentActivity.
     */
    public static void startSingleSelectDartment(Activity activity, String title, ArrayList<DepartmentModel> list, int requestCode) {
        Intent intent = new Intent(activity, ChoiceDepartMentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("list", list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Prefills EditNameActivity with the current name under "name".
     */
    public static void startEditName(Context context, String name) {
        Intent intent = new Intent(context, EditNameActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Opens FeedBackActivity with no extras.
     */
    public static void startFeedBack(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens EditMobileActivity with no extras.
     */
    public static void startEditMobile(Context context) {
        Intent intent = new Intent(context, EditMobileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens CollectCaseActivity with no extras.
     */
    public static void startCollect(Context context) {
        Intent intent = new Intent(context, CollectCaseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens GuideActivity with no extras.
     */
    public static void startGuide(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts ArticleCreateActivity for a result under the caller's requestCode.
     */
    public static void articleCreate(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ArticleCreateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens HelpGuidActivity with no extras.
     */
    public static void startHelpGuid(Context context) {
        Intent intent = new Intent(context, HelpGuidActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes version information under "m" to AboutActivity.
     */
    public static void startAbout(Context context, VersionModel mm) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("m", mm);
        context.startActivity(intent);
    }

    /**
     * Opens ChangePswActivity with no extras.
     */
    public static void startChangePsw(Context context) {
        Intent intent = new Intent(context, ChangePswActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens AvatarActivity on the image url under "url".
     */
    public static void startAvatar(Context context, String mUrl) {
        Intent intent = new Intent(context, AvatarActivity.class);
        intent.putExtra("url", mUrl);
        context.startActivity(intent);
    }

    /**
     * Three expert-detail launches share DiagExpertDetailActivity and the "identify" key. This
     * plain one adds no other extra.
     */
    public static void startExpertDetail(Context context, String id) {
        Intent intent = new Intent(context, DiagExpertDetailActivity.class);
        intent.putExtra("identify", id);
        context.startActivity(intent);
    }

    /**
     * Adds "pro" = true and starts for a result under 1000.
     */
    public static void startProExpertDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, DiagExpertDetailActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("pro", true);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Adds "noDiag" = true for the target to read, and is started without a result.
     */
    public static void startExpertDetailWithoutDiag(Context context, String id) {
        Intent intent = new Intent(context, DiagExpertDetailActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("noDiag", true);
        context.startActivity(intent);
    }

    /**
     * Starts SubmitAvatarActivity for a result under 1000, passing the image url.
     */
    public static void startSubmitAvatar(Activity activity, String mUrl) {
        Intent intent = new Intent(activity, SubmitAvatarActivity.class);
        intent.putExtra("url", mUrl);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * CLEAR_TOP finishes any activities above an existing login screen in the task. No NEW_TASK
     * flag is added here, so from a non-Activity context use loginClearTop, which adds it.
     */
    public static void login(Context context) {
        Intent intent = new Intent(context, LoginLocalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Ends the session before showing login. YiApplication.clearAllAcCach runs first, then
     * UserController.cleanToken, and only then does LoginLocalActivity start with CLEAR_TOP and
     * NEW_TASK. NEW_TASK lets this run from any Context, such as a service or callback. Clearing
     * before startActivity means the token is already gone when the login screen appears.
     */
    public static void loginClearTop(Context context) {
        YiApplication.getInstance().clearAllAcCach();
        UserController.getInstance().cleanToken();
        Intent intent = new Intent(context, LoginLocalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the multi-image viewer at position index of data and passes the isNet flag.
     * putStringArrayListExtra is used, so the target reads the list with getStringArrayListExtra.
     */
    public static void imageScan(Context context, ArrayList<String> data, int index, boolean isNet) {
        Logger.e("----imageScan---");

        Intent intent = new Intent(context, ScanImageActivity.class);
        intent.putStringArrayListExtra("images", data);
        intent.putExtra("index", index);
        intent.putExtra("isNet", isNet);
        context.startActivity(intent);
    }

    /**
     * Single-image overload for ScanImage1Activity with two strings, "small" and "path". In the
     * argument order, small comes before path.
     */
    public static void imageScan(Context context, String small,String path) {
        Logger.e("----imageScan---");

        Intent intent = new Intent(context, ScanImage1Activity.class);
        intent.putExtra("path", path);
        intent.putExtra("small", small);
        context.startActivity(intent);
    }

    /**
     * Wraps one url in a new one-element list and shows it at index 0 with "isNet" = true. Callers
     * with a single image therefore do not have to build the list themselves.
     */
    public static void imageScanSimple(Context context, String url) {
        Logger.e("----imageScan---");
        ArrayList<String> data = new ArrayList<>();
        data.add(url);
        Intent intent = new Intent(context, ScanImageActivity.class);
        intent.putStringArrayListExtra("images", data);
        intent.putExtra("index", 0);
        intent.putExtra("isNet", true);
        context.startActivity(intent);
    }

    /**
     * Sends the same three extras as the four-argument imageScan, to the same ScanImageActivity.
     */
    public static void imageScan(Context context, ArrayList<String> data, int index, boolean isNet, boolean isPro) {
        Logger.e("----imageScan---");
        Intent intent = new Intent(context, ScanImageActivity.class);
        intent.putStringArrayListExtra("images", data);
        intent.putExtra("index", index);
        intent.putExtra("isNet", isNet);
        context.startActivity(intent);
    }

    /**
     * Targets ImScanImageActivity with a list of ImImageMsgTypeReq items under "images". The list
     * goes through putExtra's Serializable overload rather than putStringArrayListExtra, so the
     * target reads it back as a serializable extra.
     */
    public static void imageScanLocal(Context context, ArrayList<ImImageMsgTypeReq> data, int index, boolean isNet) {
        Logger.e("----imageScan---");
        Intent intent = new Intent(context, ImScanImageActivity.class);
        intent.putExtra("images", data);
        intent.putExtra("index", index);
        intent.putExtra("isNet", isNet);
        context.startActivity(intent);
    }


    /**
     * Opens InformationActivity with only "url"; the overload below also adds "title".
     */
    public static void information(Context context, String url) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void information(Context context, String url, String title) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Shows DlgActivity for the DlgModel under "m", with request code 1000.
     */
    public static void dlg(Activity activity, DlgModel dd) {
        Intent intent = new Intent(activity, DlgActivity.class);
        intent.putExtra("m", dd);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Opens TaskListActivity with no extras.
     */
    public static void taskList(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens RegistActivity with no extras; the tel overload below prefills "tel".
     */
    public static void regist(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }

    public static void regist(Context context, String tel) {
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra("tel", tel);
        context.startActivity(intent);
    }

    /**
     * Opens PasswordFindActivity with no extras.
     */
    public static void passwordFind(Context context) {
        Intent intent = new Intent(context, PasswordFindActivity.class);
        context.startActivity(intent);
    }


    /**
     * Passes the CaseModel under the same "caseModel" key that startStep1 uses.
     */
    public static void startCaseEdit(Context context, CaseModel caseModel) {
        Intent intent = new Intent(context, CaseEditActivity.class);
        intent.putExtra("caseModel", caseModel);
        context.startActivity(intent);
    }

    /**
     * New-record form: "isTrace" and "caseId" are sent, with no "model".
     */
    public static void addOperationRecord(Context context, boolean isTrace, String caseId) {
        Intent intent = new Intent(context, AddOperationRecordActivity.class);
        intent.putExtra("isTrace", isTrace);
        intent.putExtra("caseId", caseId);
        context.startActivity(intent);
    }

    /**
     * Adds an existing TraceRecordModel under "model" to the same two extras.
     */
    public static void addOperationRecord(Context context, boolean isTrace, String caseId, TraceRecordModel mM) {
        Intent intent = new Intent(context, AddOperationRecordActivity.class);
        intent.putExtra("isTrace", isTrace);
        intent.putExtra("caseId", caseId);
        intent.putExtra("model", mM);
        context.startActivity(intent);
    }

    /**
     * The no-argument overload sends no "type" or "title"; the one below sends an int type and a
     * title.
     */
    public static void agreement(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        context.startActivity(intent);
    }

    public static void agreement(Context context, int type, String title) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * Sends the id under "id". The DiagModel overload below sends the model under "m" instead, so
     * DiagDetailActivity must handle either key.
     */
    public static void diagDetail(Context context, String id) {
        Intent intent = new Intent(context, DiagDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void diagDetail(Context context, DiagModel diagModel) {
        Intent intent = new Intent(context, DiagDetailActivity.class);
        intent.putExtra("m", diagModel);
        context.startActivity(intent);
    }

    /**
     * DiagPayActivity receives the DiagModel under "m".
     */
    public static void diagPay(Context context, DiagModel diagModel) {
        Intent intent = new Intent(context, DiagPayActivity.class);
        intent.putExtra("m", diagModel);
        context.startActivity(intent);
    }

    /**
     * Opens DiagReportActivity for the id under "id".
     */
    public static void diagReport(Context context, String id) {
        Intent intent = new Intent(context, DiagReportActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Sends the bank code under "code" and the boolean "fromMain"; the no-argument overload below
     * sends neither.
     */
    public static void walletAddCard(Context context, String bankCode, boolean fromMain) {
        Intent intent = new Intent(context, WalletAddCardActivity.class);
        intent.putExtra("code", bankCode);
        intent.putExtra("fromMain", fromMain);
        context.startActivity(intent);
    }

    public static void walletAddCard(Context context) {
        Intent intent = new Intent(context, WalletAddCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens WalletHelpWebViewActivity with no extras.
     */
    public static void walletHelp(Context context) {
        Intent intent = new Intent(context, WalletHelpWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * This walletBalancePayment overload sends nothing; the next one sends "billType" as an int
     * and "id".
     */
    public static void walletBalancePayment(Context context) {
        Intent intent = new Intent(context, WalletBalancePaymentActivity.class);
        context.startActivity(intent);
    }

    public static void walletBalancePayment(Context context, int type, String id) {
        Intent intent = new Intent(context, WalletBalancePaymentActivity.class);
        intent.putExtra("billType", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Plain list launch. The Activity overload below marks its mode with "from" as the String
     * "true" and waits for a result.
     */
    public static void walletBankCardList(Context context) {
        Intent intent = new Intent(context, WalletCardListActivity.class);
        context.startActivity(intent);
    }

    /**
     * "from" holds a String, so the target must read it with getStringExtra; getBooleanExtra on
     * this key returns its default instead.
     */
    public static void walletBankCardList(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WalletCardListActivity.class);
        intent.putExtra("from", "true");
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Opens WalletPassFindActivity with no extras.
     */
    public static void walletFindPas(Context context) {
        Intent intent = new Intent(context, WalletPassFindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens WalletPassManagerActivity with no extras.
     */
    public static void walletpassManagerPas(Context context) {
        Intent intent = new Intent(context, WalletPassManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens WalletPassSafeManagerActivity with no extras.
     */
    public static void walletSafePassManagerPas(Context context) {
        Intent intent = new Intent(context, WalletPassSafeManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens WalletPersonVerActivity with no extras; the next two methods add card flags.
     */
    public static void walletPersonVer(Context context) {
        Intent intent = new Intent(context, WalletPersonVerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets both "addCard" and "fromMain" to true. The NoFrom variant differs only in "fromMain"
     * being false.
     */
    public static void walletPersonVerAddBankCard(Context context) {
        Intent intent = new Intent(context, WalletPersonVerActivity.class);
        intent.putExtra("addCard", true);
        intent.putExtra("fromMain", true);
        context.startActivity(intent);
    }

    public static void walletPersonVerAddBankCardNoFrom(Context context) {
        Intent intent = new Intent(context, WalletPersonVerActivity.class);
        intent.putExtra("addCard", true);
        intent.putExtra("fromMain", false);
        context.startActivity(intent);
    }

    /**
     * Passes the verification code to WalletSetPassActivity under "code".
     */
    public static void walletPassSet(Context context, String validCode) {
        Intent intent = new Intent(context, WalletSetPassActivity.class);
        intent.putExtra("code", validCode);
        context.startActivity(intent);
    }

    /**
     * Opens WalletMainActivity with no extras.
     */
    public static void walletMain(Context context) {
        Intent intent = new Intent(context, WalletMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the success screen for the record id under "id".
     */
    public static void walletpaySuccessMain(Context context, String id) {
        Intent intent = new Intent(context, WalletBalanceTXSuccessActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The balance arrives as a JSON string under "b". The New and Tx variants use the same key, so
     * one serialized form serves all three screens.
     */
    public static void walletBalanceConfire(Context context, String balanceJson) {
        Intent intent = new Intent(context, WalletBalanceConfireActivity.class);
        intent.putExtra("b", balanceJson);
        context.startActivity(intent);
    }

    /**
     * Same "b" extra, but it opens WalletBalanceTxNewActivity.
     */
    public static void walletBalanceConfireNew(Context context, String balanceJson) {
        Intent intent = new Intent(context, WalletBalanceTxNewActivity.class);
        intent.putExtra("b", balanceJson);
        context.startActivity(intent);
    }

    /**
     * Adds the chosen CardBankModel under "m" beside the JSON string.
     */
    public static void walletBalanceTx(Context context, String balanceJson, CardBankModel m) {
        Intent intent = new Intent(context, WalletBalanceTXActivity.class);
        intent.putExtra("b", balanceJson);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }

    /**
     * Logs the bill type and id, then opens the payment screen with "billType", "id" and a
     * PayModel under "m".
     */
    public static void walletPayDetail(Context context, int billType, String id, PayModel m) {
        Logger.e("param=billType" + billType);
        Logger.e("param=id" + id);
        Logger.e("param=id" + id);
        Intent intent = new Intent(context, WalletBalancePaymentActivity.class);
        intent.putExtra("billType", billType);
        intent.putExtra("id", id);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }
    /**
     * Same extras, but with a FlowModel under "m", so the target must handle either model type
     * under that key.
     */
    public static void walletPayDetail1(Context context, int billType, String id, FlowModel m) {
        Intent intent = new Intent(context, WalletBalancePaymentActivity.class);
        intent.putExtra("billType", billType);
        intent.putExtra("id", id);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }
    /**
     * Differs from walletPayDetail1 only by sending the id under "rpId" instead of "id".
     */
    public static void walletPayDetail11(Context context, int billType, String id, FlowModel m) {
        Intent intent = new Intent(context, WalletBalancePaymentActivity.class);
        intent.putExtra("billType", billType);
        intent.putExtra("rpId", id);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }


    /**
     * Opens ProTabActivity with no extras.
     */
    public static void proTab(Context context) {
        Intent intent = new Intent(context, ProTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends only "id". proUpdatePlatformDetail below adds the existing ProBaseModel under "m".
     */
    public static void proAddPlatformDetail(Context context, String id) {
        Intent intent = new Intent(context, ProAddPlatformDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void proUpdatePlatformDetail(Context context, String id, ProBaseModel m) {
        Intent intent = new Intent(context, ProAddPlatformDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }

    /**
     * Opens ProAddPlatformListActivity with no extras.
     */
    public static void proAddPlatformList(Context context) {
        Intent intent = new Intent(context, ProAddPlatformListActivity.class);
        context.startActivity(intent);
    }

    public static void proAddSelectType(Context context) {
    }

    /**
     * 更新服务列表
     *
     * @param context
     */
    public static void proUpdatePlatformList(Context context) {
        // Builds the same launch as proAddPlatformList.
        Intent intent = new Intent(context, ProAddPlatformListActivity.class);
        context.startActivity(intent);
    }

    /**
     * "skuCat" is an int here, 1 for this method and 3 for proAddMyProduce. proDetail sends the
     * same key as a String, so the two targets read it with different getters.
     */
    public static void proAddMyService(Context context) {
        Intent intent = new Intent(context, ProAddProduceActivity.class);
        intent.putExtra("skuCat", 1);
        context.startActivity(intent);
    }

    /**
     * Gated by checkUserPerfect. proAddMaillFromMain below opens the same screen without the check
     * and with "main" = true.
     */
    public static void proAddMaill(Context context) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, MallAddActivity.class);
        context.startActivity(intent);
    }

    public static void proAddMaillFromMain(Context context) {
        Intent intent = new Intent(context, MallAddActivity.class);
        intent.putExtra("main", true);
        context.startActivity(intent);
    }

    /**
     * Same target as proAddMyService, with int "skuCat" 3.
     */
    public static void proAddMyProduce(Context context) {
        Intent intent = new Intent(context, ProAddProduceActivity.class);
        intent.putExtra("skuCat", 3);
        context.startActivity(intent);
    }

    /**
     * Gated edit launch on MallAddActivity with int "skuCat" 1 and the model under "m".
     * proUpdateMyProduce sends 3 and makes no check.
     */
    public static void proUpdateMyService(Context context, ProBaseModel m) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, MallAddActivity.class);
        intent.putExtra("skuCat", 1);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }

    public static void proUpdateMyProduce(Context context, ProBaseModel m) {
        Intent intent = new Intent(context, MallAddActivity.class);
        intent.putExtra("skuCat", 3);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }

    /**
     * After the profile check, sends only the model under "m", with no "skuCat".
     */
    public static void proUpdateExpertDiag(Context context, ProBaseModel m) {
        if (!checkUserPerfect(context)) return;
        Intent intent = new Intent(context, MallAddActivity.class);
        intent.putExtra("m", m);
        context.startActivity(intent);
    }

    /**
     * Opens ProDiagDetailActivity for the id under "id".
     */
    public static void proDiagDetail(Context context, String id) {
        Intent intent = new Intent(context, ProDiagDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * skuSource travels under the key "skuFrom", and skuCat is sent as a String.
     */
    public static void proDetail(Context context, int skuSource, String id, String skuCat) {
        Intent intent = new Intent(context, ProProDetailActivity.class);
        intent.putExtra("skuFrom", skuSource);
        intent.putExtra("id", id);
        intent.putExtra("skuCat", skuCat);
        context.startActivity(intent);
    }

    /**
     * Opens OrderListActivity with no extras.
     */
    public static void orderList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens OrderBaseDetailActivity for the id under "id".
     */
    public static void orderDetail(Context context, String id) {
        Intent intent = new Intent(context, OrderBaseDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens MallAddActivity with no extras and no profile check.
     */
    public static void proExpertDiag(Context context) {
        Intent intent = new Intent(context, MallAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts CasePatientActivity for a result under the caller's requestCode.
     */
    public static void startCasePatientSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CasePatientActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens ArticleListActivity for a result; the FromAdd variant adds "add" = true.
     */
    public static void startArticleList(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens MyArticleActivity, not ArticleListActivity, with "im" = true, for a result.
     */
    public static void startArticleList1(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyArticleActivity.class);
        intent.putExtra("im", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startArticleListFromAdd(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("add", true);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Sends the Article under "m" and the isAdd flag under "add", returning under requestCode.
     */
    public static void startArticleDetail(Activity activity, int requestCode, Article m, boolean isAdd) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("m", m);
        intent.putExtra("add", isAdd);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the article as a web page in InformationActivity using its title and url, with
     * "fromAticle" as a boolean. m must be non-null, because getDocTitle and getDocUrl are called
     * on it directly.
     */
    public static void startArticleDetail1(Activity activity, Article m) {
        Intent intent = new Intent(activity, InformationActivity.class);
        intent.putExtra("title", m.getDocTitle());
        intent.putExtra("url", m.getDocUrl());
        intent.putExtra("fromAticle", true);
        intent.putExtra("aticleIcon", "");
        activity.startActivity(intent);
    }

    /**
     * The Context overload sends the Article under "m" with "im" = true, and is not started for a
     * result.
     */
    public static void startArticleDetail(Context context, Article m) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("m", m);
        intent.putExtra("im", true);
        context.startActivity(intent);
    }

    /**
     * The Context overload of the web-page form sends title and url with "im" = true, and without
     * the "fromAticle" extras.
     */
    public static void startArticleDetail1(Context context, Article m) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra("title", m.getDocTitle());
        intent.putExtra("url", m.getDocUrl());
        intent.putExtra("im", true);
        context.startActivity(intent);
    }

    /**
     * startRecommendProList and startRecommendProListFromArticleAdd build identical intents; only
     * the caller's requestCode sets them apart.
     */
    public static void startRecommendProList(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProServiceRecommendActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startRecommendProListFromArticleAdd(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProServiceRecommendActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * "fromAticle" is the String "true" here, while the InformationActivity launches put a boolean
     * under the same key, so each target must use the matching getter.
     */
    public static void startProRecommendDetail(Activity activity, int requestCode, ProBaseModel baseModel) {
        Intent intent = new Intent(activity, ProRecommendDetailActivity.class);
        intent.putExtra("m", baseModel);
        intent.putExtra("fromAticle", "true");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens MyArticleActivity with no extras.
     */
    public static void myArticleList(Activity activity) {
        Intent intent = new Intent(activity, MyArticleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same shape as startArticleDetail1, but the caller supplies the icon under "aticleIcon".
     */
    public static void myArticleDettail(Activity activity, String url, String title, String icon) {
        Intent intent = new Intent(activity, InformationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fromAticle", true);
        intent.putExtra("aticleIcon", icon);
        activity.startActivity(intent);
    }


    /**
     * Starts ArticleOuterCreateActivity for a result under the caller's requestCode.
     */
    public static void outerArticleAdd(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ArticleOuterCreateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the AticleModel under "m" to ArticleUpdateActivity for a result.
     */
    public static void updateArticle(Activity activity, int requestCode, AticleModel aticleModel) {
        Intent intent = new Intent(activity, ArticleUpdateActivity.class);
        intent.putExtra("m", aticleModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Three launches of SearchReslutActivity carry "tag": this plain start, a patient-group search
     * that adds "tag1" = "group" under 1001, and a for-result search under 1000.
     */
    public static void searchReslut(Activity activity, String tag) {
        Intent intent = new Intent(activity, SearchReslutActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }

    public static void searchPationReslut(Activity activity, String tag) {
        Intent intent = new Intent(activity, SearchReslutActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("tag1", "group");
        activity.startActivityForResult(intent, 1001);
    }

    public static void searchReslutWithBack(Activity activity, String tag) {
        Intent intent = new Intent(activity, SearchReslutActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivityForResult(intent, 1000);
    }

    public static void active(Activity activity, ActiveModel activeModel) {
        Intent intent = new Intent(activity, ActiveActivity.class);
        intent.putExtra("m", activeModel);
        activity.startActivity(intent);
    }

    public static void setting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens GroupDetailActivity for the id under "id"; the overload below waits for a result under
     * the caller's requestCode.
     */
    public static void groupDetail(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("id", groupId);
        activity.startActivity(intent);
    }

    public static void groupDetail(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("id", groupId);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Starts CommentReplyActivity for a result under 1000, sending the id under "id".
     */
    public static void commentReply(Activity activity, String mId) {
        Intent intent = new Intent(activity, CommentReplyActivity.class);
        intent.putExtra("id", mId);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Sends both ids, "mId" and "cId", and waits under 1000.
     */
    public static void disCommentReply(Activity activity, String mId, String cId) {
        Intent intent = new Intent(activity, DisCommentReplyActivity.class);
        intent.putExtra("mId", mId);
        intent.putExtra("cId", cId);
        activity.startActivityForResult(intent, 1000);
    }


    /**
     * Opens PerfectUserInforActivity plainly; the FromReg variant adds "reg" = true.
     */
    public static void prefectInfor(Context context) {
        Intent intent = new Intent(context, PerfectUserInforActivity.class);
        context.startActivity(intent);
    }

    public static void prefectInforFromReg(Context context) {
        Intent intent = new Intent(context, PerfectUserInforActivity.class);
        intent.putExtra("reg", true);
        context.startActivity(intent);
    }

    /**
     * The method takes the name of the class it starts. It is the fallback screen that
     * checkUserPerfect opens on every failing path.
     */
    public static void QrCodeDescActivity(Context context) {
        Intent intent = new Intent(context, QrCodeDescActivity.class);
        context.startActivity(intent);
    }

    /**
     * Profile gate used before several launches. It passes only when a cached user exists and
     * StringTools.isNullOrEmpty reports false for all four of name, hospital name, skilled
     * department name and hospital title name. On any other outcome it opens QrCodeDescActivity
     * and returns false, so the caller just returns. Example: a cached user with name and hospital
     * set but an empty department opens the QR description screen and yields false.
     */
    public static boolean checkUserPerfect(Context context) {
        try {
            CachUserModel cachUserModel = UserDao.getInstance().getCurrentUser();
            if (cachUserModel == null) {
                QrCodeDescActivity(context);
                return false;
            } else {
                if (StringTools.isNullOrEmpty(cachUserModel.getName())
                        || StringTools.isNullOrEmpty(cachUserModel.getHospitalName())
                        || StringTools.isNullOrEmpty(cachUserModel.getSkilledDeptName())
                        || StringTools.isNullOrEmpty(cachUserModel.getHospitalTileName())) {
                    QrCodeDescActivity(context);
                    return false;
                }
            }
        } catch (Exception ex) {
            // An exception from UserDao or from a getter counts as an incomplete profile instead
            // of propagating, and it opens the same fallback screen.
            QrCodeDescActivity(context);
            return false;
        }

        return true;
    }


    /**
     * Runs the same four-field test as checkUserPerfect without opening any screen, for callers
     * that only need the answer. A missing user or an exception likewise yields false.
     */
    public static boolean checkUserPerfectWithOutPage() {
        try {
            CachUserModel cachUserModel = UserDao.getInstance().getCurrentUser();
            if (cachUserModel == null) {
                return false;
            } else {
                if (StringTools.isNullOrEmpty(cachUserModel.getName())
                        || StringTools.isNullOrEmpty(cachUserModel.getHospitalName())
                        || StringTools.isNullOrEmpty(cachUserModel.getSkilledDeptName())
                        || StringTools.isNullOrEmpty(cachUserModel.getHospitalTileName())) {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * The NewApi lint suppression is covered by the runtime SDK check inside.
     */
    @SuppressLint("NewApi")
    public static boolean checkNoOrigin() {
        // From Android 8.0 (API 26), installing packages needs a per-app unknown-sources grant, so
        // the PackageManager is asked. Earlier versions have no per-app grant, so the method
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return YiApplication.getInstance().getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    // 打开允许安装未知来源应用的设置页
    public static void toNoneOrigin(Activity activity, int requestCode) {
        // The "package:" URI limits the settings screen to this app's own package.
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26, the same range in which
        // checkNoOrigin queries the grant. The user's return lands under requestCode, after which
        // checkNoOrigin can be asked again.
        Uri packageURI = Uri.parse("package:" + YiApplication.getInstance().getApplicationContext().getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Passes the post type string under "type".
     */
    public static void publicDisover(Activity activity, String type) {
        Intent intent = new Intent(activity, PublicDiscoverActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Sets "type" to "link" and adds the content, link and icon strings.
     */
    public static void shareLinkDisover(Activity activity, String content, String link, String icon) {
        Intent intent = new Intent(activity, PublicDiscoverActivity.class);
        intent.putExtra("type", "link");
        intent.putExtra("content", content);
        intent.putExtra("link", link);
        intent.putExtra("icon", icon);
        activity.startActivity(intent);
    }

    /**
     * Sends the friend model under "m" and waits for a result under 100.
     */
    public static void selectGroupActivity(Activity activity, ImUserFriendModel massageModel) {
        Intent intent = new Intent(activity, SelectGroupActivity.class);
        intent.putExtra("m", massageModel);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Sends the id under "id" and the isTpl flag under "isTpl". The ForCode version builds the
     * same intent but waits for a result under the caller's code.
     */
    public static void createVisitModel(Context context, String caseid, boolean isTpl) {
        Intent intent = new Intent(context, VisitModelCreateOrEditActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("isTpl", isTpl);
        context.startActivity(intent);
    }

    public static void createVisitModelForCode(Activity activity, String caseid, int requestCode, boolean isTpl) {
        Intent intent = new Intent(activity, VisitModelCreateOrEditActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("isTpl", isTpl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The caseid argument is sent under "id" and pId under "caseId", so the names swap between
     * parameter and key.
     */
    public static void createVisitCaseModel(Context context, String caseid, String pId) {
        Intent intent = new Intent(context, VisitModelCaseCreateOrEditActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("caseId", pId);
        context.startActivity(intent);
    }

    /**
     * Adds "fromCase" as the int 1 and waits under 1001, with the same id/caseId key mapping as
     * createVisitCaseModel.
     */
    public static void visitModelList(Activity activity, String caseid, String pId) {
        Intent intent = new Intent(activity, VisitModelListActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("fromCase", 1);
        intent.putExtra("caseId", pId);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * New item: only "id" and "pId" are sent, with the result under 1000; FromCase adds "case" =
     * true.
     */
    public static void createVisitItemModel(Activity activity, String caseid, String pId) {
        Intent intent = new Intent(activity, VisitModelItemCreateActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("pId", pId);
        activity.startActivityForResult(intent, 1000);
    }

    public static void createVisitItemModelFromCase(Activity activity, String caseid, String pId) {
        Intent intent = new Intent(activity, VisitModelItemCreateActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("pId", pId);
        intent.putExtra("case", true);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * The editing overloads pass the existing VisitItemModel under "m" and return under 1001
     * rather than 1000, so a caller can tell create results from edit results by code.
     */
    public static void createVisitItemModel(Activity activity, String caseid, String pId, VisitItemModel m) {
        Intent intent = new Intent(activity, VisitModelItemCreateActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("pId", pId);
        intent.putExtra("m", m);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Case-side edit: the same extras as the previous overload plus "case" = true, under 1001.
     */
    public static void updateVisitCseItemModel(Activity activity, String caseid, String pId, VisitItemModel m) {
        Intent intent = new Intent(activity, VisitModelItemCreateActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("pId", pId);
        intent.putExtra("m", m);
        intent.putExtra("case", true);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Targets VisitModeCaselItemCreateActivity rather than VisitModelItemCreateActivity, adds
     * "isTpl", and returns under 100.
     */
    public static void createVisitCaseItemModel1(Activity activity, String caseid, String pId, VisitItemModel m, boolean isTpl) {
        Intent intent = new Intent(activity, VisitModeCaselItemCreateActivity.class);
        intent.putExtra("id", caseid);
        intent.putExtra("pId", pId);
        intent.putExtra("m", m);
        intent.putExtra("isTpl", isTpl);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Opens the question editor keyed by "itemId". Both overloads return under 1001, and the
     * second adds the existing VisitQaModel under "m".
     */
    public static void createQuestion(Activity activity, String itemId, boolean isTpl) {
        Intent intent = new Intent(activity, VisitAuestActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("isTpl", isTpl);
        activity.startActivityForResult(intent, 1001);
    }

    public static void createQuestion(Activity activity, String itemId, VisitQaModel m, boolean isTpl) {
        Intent intent = new Intent(activity, VisitAuestActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("m", m);
        intent.putExtra("isTpl", isTpl);
        activity.startActivityForResult(intent, 1001);
    }

    public static void expertList(Context context) {
    }

    public static void patientMyFromPay(Context context, String id) {
    }
}
