/*
 * Asks for Android runtime permissions through the HiPermission library and sends users to system
 * settings when asking is no longer possible. The group methods build a list of PermissionItem
 * entries, each pairing a permission with a label and an icon, and show them in one themed dialog
 * through checkMutiPermission. The single-permission methods call checkSinglePermission instead.
 * The finishAllCameraPermiss chain nests callbacks so camera, write storage and read storage are
 * asked in that order, each only after the one before is granted, and the caller's PermissCallBack
 * runs only at the end. Other helpers check rationale and install permission and open the package
 * installer.
 */
package com.yi.android.utils.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.permiss.PermissCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class PermissUtil {


    /**
     * Asks for write storage, read storage and camera in one dialog; the icons are tinted with
     * colorPrimary and results go to the caller's callback.
     */
    public static void upLoadImag(Context context, PermissionCallback callBack) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "修改照片媒体文件", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取照片媒体文件", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "照相", R.drawable.permission_ic_storage));
        HiPermission.create(context)
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, context.getTheme()))//图标的颜色
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(callBack);
    }

    /**
     * Only checks the current grant state; no dialog is shown.
     */
    public static boolean hasPermniss(Context context, String permiss) {
        return HiPermission.checkPermission(context, permiss);
    }

    /**
     * Same themed dialog as the group methods, but for one permission the caller names.
     */
    public static void checkSingleCamerPermniss(Context mContext, String permiss, PermissionCallback callBack) {
        HiPermission.create(mContext)
                .filterColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, mContext.getTheme()))//图标的颜色
                .style(R.style.PermissionBlueStyle)
                .checkSinglePermission(permiss, callBack);
    }


    /**
     * Four permissions in one request, in this order: camera, both storage permissions and audio
     * recording.
     */
    public static void chatImage(Context mContext, PermissionCallback callBack) {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "修改照片媒体文件", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取照片媒体文件", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录制音频", R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, mContext.getTheme()))//图标的颜色
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(callBack);
    }

    /**
     * Like chatImage, without audio recording.
     */
    public static void authImg(Context mContext, PermissionCallback callBack) {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "修改照片媒体文件", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取照片媒体文件", R.drawable.permission_ic_storage));
        HiPermission.create(mContext)
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, mContext.getTheme()))//图标的颜色
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(callBack);
    }

    /**
     * Unlike checkSingleCamerPermniss, no tint or style is set, so HiPermission's own look
     * applies; the finishAllCameraPermiss chains use this form.
     */
    public static void checkSinglePermiss(Context mContext, String permiss, PermissionCallback callBack) {
        HiPermission.create(mContext)
                .checkSinglePermission(permiss, callBack);
    }


    /**
     * 拒绝权限之后判断
     *
     * @param aty
     * @param permiss
     * @return
     */
    public static boolean rationalePermiss(Activity aty, String permiss) {
        // Before Android M, permissions are granted at install, so true is returned and the deny
        // handlers below never open settings there. From M on, false after a denial means the
        // system will not show the request again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return aty.shouldShowRequestPermissionRationale(permiss);
        } else {
            return true;
        }
    }

    /**
     * Opens this app's page in system settings so the user can grant permissions by hand; any
     * failure, such as no activity handling the intent, is swallowed and nothing happens.
     */
    public static void appDetail(Activity activity) {
        try {

            Intent localIntent = new Intent();
            // NEW_TASK lets the settings screen start as its own task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
            activity.startActivity(localIntent);
        } catch (Exception e) {
        }
    }

    /**
     * From Android O this asks the package manager whether the app may install packages; before O
     * there is no such per-app setting, so true is returned.
     */
    public static boolean canRequestPackageInstalls(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否有允许安装未知来源
            boolean installOk = mContext.getPackageManager().canRequestPackageInstalls();
            //允许安装未知来源
            if (installOk) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Starts the system installer for the APK at path; the URI comes from UriUtil and the MIME
     * type marks it as an Android package. No exception is caught, so a missing handler reaches
     * the caller.
     */
    public static void installPage(Activity activity, String path) {

        File file = new File(path);
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setDataAndType(
                UriUtil.getUriFromPath(YiApplication.getInstance().getContext(), file.getPath()),
                "application/vnd.android.package-archive");

        activity.startActivity(mIntent);
    }

    /**
     * Closing or finishing a dialog does nothing, so the callback fires only when all three
     * permissions are granted; a denial stops the chain.
     */
    public static void finishAllCameraPermiss(final Activity context, final PermissCallBack callback) {
        checkSinglePermiss(context, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String s, int i) {
                // After a denial with no rationale to show, the user can only grant the permission
                // from settings, so the app details page is opened.
                if (!PermissUtil.rationalePermiss(context, s)) {
                    PermissUtil.appDetail(context);
                }
            }

            @Override
            public void onGuarantee(String s, int i) {
                // Write storage is asked only after camera is granted.
                checkSinglePermiss(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String s, int i) {
                        if (!PermissUtil.rationalePermiss(context, s)) {
                            PermissUtil.appDetail(context);
                        }
                    }

                    @Override
                    public void onGuarantee(String s, int i) {
                        // Read storage comes last; its grant completes the chain.
                        checkSinglePermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onDeny(String s, int i) {
                                if (!PermissUtil.rationalePermiss(context, s)) {
                                    PermissUtil.appDetail(context);
                                }
                            }

                            @Override
                            public void onGuarantee(String s, int i) {
                                callback.finishAllPermiss();
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Camera-only variant with the same deny handling; the callback runs as soon as camera is
     * granted.
     */
    public static void finishAllCameraPermiss1(final Activity context, final PermissCallBack callback) {
        checkSinglePermiss(context, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String s, int i) {
                if (!PermissUtil.rationalePermiss(context, s)) {
                    PermissUtil.appDetail(context);
                }
            }

            @Override
            public void onGuarantee(String s, int i) {
                callback.finishAllPermiss();
            }
        });
    }

}
