/*
 * Requests Android runtime permissions through a chain: with() wraps an activity, permission()
 * stores the names, and request() acts on them. request() first requires every name to be declared
 * in the package's manifest. It reports success at once when nothing is missing or the system
 * predates runtime permissions. Otherwise it adds a viewless fragment on the UI thread and asks
 * only for the missing names. The fragment's result handler checks every requested name again,
 * splits the names into granted and denied lists for the callback, and removes itself.
 */
package com.gartemex.base.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：PermissionUtil.with(activity).runtime().permission(...).request(callback)。
 * 请求结果由一个不显示的 Fragment 接收后交给 callback。
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "permission_request_fragment";
    /**
     * The same code is used for the request and checked in the result, so results with any other
     * code are ignored.
     */
    private static final int REQUEST_CODE = 0x5A;

    private final Activity activity;
    /**
     * The list is empty by default. request() without permission() checks nothing and reports an
     * empty granted list with true.
     */
    private String[] permissions = new String[0];

    private PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionUtil with(Activity activity) {
        return new PermissionUtil(activity);
    }

    /** 运行时权限请求 */
    public PermissionUtil runtime() {
        return this;
    }

    public PermissionUtil permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 权限须在清单文件中注册，否则抛出 ManifestRegisterException。全部已授权时直接回调成功。
     */
    public void request(final PermissionCallback callback) {
        // The manifest check runs before any grant check, so one undeclared name throws even when
        // the others are already granted.
        checkManifest();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        // Below Android M permissions are granted at install time, so the whole requested list is
        // reported as granted.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(Arrays.asList(permissions), true);
            return;
        }
        // 调用方可能在后台线程(如读取通讯录), fragment只能在主线程添加
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestFragment fragment = new RequestFragment();
                fragment.callback = callback;
                fragment.requested = permissions;
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Running the pending add right away attaches the fragment, which
                // requestPermissions needs before it can be called.
                manager.executePendingTransactions();
                // Only the denied names are shown to the user, but the result handler still checks
                // the full requested array.
                fragment.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
            }
        });
    }

    private void checkManifest() {
        List<String> registered;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that declares no permissions has a null array. It is treated as empty, so
            // any requested name then fails the loop below.
            registered = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception carries no permission name when the package itself cannot be found.
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!registered.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    /**
     * 接收 onRequestPermissionsResult，回调后移除自己
     */
    public static class RequestFragment extends Fragment {
        private PermissionCallback callback;
        private String[] requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean needShow = false;
            // Grant state is read again for each requested name instead of from grantResults.
            // Names granted before the dialog therefore appear in the granted list too. For
            // example, with CAMERA already granted and STORAGE asked for and refused, granted is
            // [CAMERA] and denied is [STORAGE].
            for (String permission : requested) {
                if (isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // needShow turns true if any denied name still allows a rationale. That is
                    // false once the user has asked not to be asked again.
                    needShow |= shouldShowRequestPermissionRationale(permission);
                }
            }
            // The two callbacks are independent. A mixed result calls both, the granted one first
            // with false as its second argument.
            if (!granted.isEmpty()) {
                callback.onPermissionsGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onPermissionsDenied(denied, needShow);
            }
            // The fragment removes itself only after reporting. A result with another code, or
            // with no callback set, leaves the fragment in place.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
