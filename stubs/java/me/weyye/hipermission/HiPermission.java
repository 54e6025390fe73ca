// Stand-in for the HiPermission library (me.weyye.hipermission.HiPermission): asks for runtime permissions through
// the Android permission API and reports each one through a PermissionCallback.
package me.weyye.hipermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-check: onFinish at once when every permission is held; otherwise a dialog lists the
 * missing ones ("关闭" → onClose; "下一步" → the system request), then onGuarantee or onDeny per
 * requested permission (position = its index in the list) and onFinish when all are held.
 * Single check: onGuarantee(p, 0) when held; otherwise the system request, then onGuarantee or
 * onDeny(p, 0). The request goes through a fragment without a view in the FragmentActivity
 * passed to create(); with any other context nothing can be asked, and every missing permission
 * is reported denied. The style passed to style() is not used.
 */
public class HiPermission {

    private static final String FRAGMENT_TAG = "hipermission_request";

    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();
    private int filterColor;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    /** The tint of the icons in the dialog. */
    public HiPermission filterColor(int color) {
        this.filterColor = color;
        return this;
    }

    public HiPermission style(int styleRes) {
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (!checkPermission(context, item.permission)) {
                missing.add(item);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFinish();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("开启权限")
                .setView(listView(missing))
                .setCancelable(false)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(missing, callback, true);
                    }
                })
                .show();
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (checkPermission(context, permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGuarantee(permission, 0);
            return;
        }
        List<PermissionItem> one = new ArrayList<>();
        one.add(new PermissionItem(permission, permission, 0));
        request(one, callback, false);
    }

    private LinearLayout listView(List<PermissionItem> missing) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad / 2, pad, 0);
        TextView msg = new TextView(context);
        msg.setText("为了您能正常使用，需要以下权限");
        list.addView(msg);
        for (PermissionItem item : missing) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad / 2, 0, 0);
            ImageView iv = new ImageView(context);
            if (item.permissionIconRes != 0) {
                iv.setImageResource(item.permissionIconRes);
                if (filterColor != 0) {
                    iv.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
                }
            }
            row.addView(iv, new LinearLayout.LayoutParams(icon, icon));
            TextView name = new TextView(context);
            name.setText(item.permissionName);
            name.setPadding(pad / 2, 0, 0, 0);
            row.addView(name);
            list.addView(row);
        }
        return list;
    }

    /**
     * Reports position as the permission's index in the list given to permissions() (0 for a
     * single check).
     */
    private void request(List<PermissionItem> asked, PermissionCallback callback, boolean multi) {
        String[] permissions = new String[asked.size()];
        int[] positions = new int[asked.size()];
        for (int i = 0; i < asked.size(); i++) {
            permissions[i] = asked.get(i).permission;
            positions[i] = multi ? items.indexOf(asked.get(i)) : 0;
        }
        if (!(context instanceof FragmentActivity)) {
            for (int i = 0; i < permissions.length; i++) {
                callback.onDeny(permissions[i], positions[i]);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        fragment.positions = positions;
        fragment.multi = multi;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /** Receives the system's answer and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;
        int[] positions;
        boolean multi;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (callback == null) {
                return;
            }
            boolean all = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    callback.onGuarantee(permissions[i], positions[i]);
                } else {
                    all = false;
                    callback.onDeny(permissions[i], positions[i]);
                }
            }
            if (multi && all) {
                callback.onFinish();
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
