/*
 * All four callbacks do nothing by default; onSucceed and onFailed also carry the request code,
 * while the other two carry only the permission array.
 */
package com.belvevia.formaintenance.util.permission.listener;

/**
 * 权限申请结果；两组回调都会收到，按需实现其中一组
 */
public interface PermissionListener {

    default void permissionGranted(String[] permission) {
    }

    default void permissionDenied(String[] permission) {
    }

    default void onSucceed(int requestCode, String[] grantPermissions) {
    }

    default void onFailed(int requestCode, String[] deniedPermissions) {
    }
}
