package com.gartemex.base.permission;

import java.util.List;

/**
 * Results of a permission request. Each method receives the permissions it reports on.
 */
public interface PermissionCallback {
    /**
     * 权限申请成功
     * @param permission 回调的权限组
     * @param isAllGranted 是否全部授权成功
     */
    void onPermissionsGranted(List<String> permission,boolean isAllGranted);
    /**
     * 权限申请失败
     * @param permission 回调的权限组
     * @param isNeedShow 否需要显示提示
     */
    void onPermissionsDenied(List<String> permission, boolean isNeedShow);
}
