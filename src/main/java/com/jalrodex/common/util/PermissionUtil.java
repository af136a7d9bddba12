/*
 * Checks each given permission against the calling process or this one. If any is denied, it shows
 * a long toast naming the denied ones and returns false.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * 校验相关权限
     *
     * @return 是否检查通过
     */
    public static boolean checkPermission(Context ctx, String... permissions) {
        boolean isChecked = true;
        StringBuilder perNameSb = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // A permission counts as granted if either the caller of a current IPC or this process
            // holds it.
            if (ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                isChecked = false;
                perNameSb.append(permission);
                // With arguments A,B,C where A and C are denied, the text becomes "A,C". With no
                // arguments the loop is skipped, and the result is true with no toast.
                if (i != permissions.length - 1) {
                    perNameSb.append(",");
                }
            }
        }
        if (!isChecked) {
            // XMToast must already be initialized, otherwise this throws IllegalStateException.
            XMToast.makeText(String.format("获取相关权限失败，请在“设置-应用”里打开：%s", perNameSb.toString()), XMToast.LENGTH_LONG).show();
        }
        return isChecked;
    }


}
