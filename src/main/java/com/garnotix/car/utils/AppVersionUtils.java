/*
 * Reads the installed app's versionName from PackageManager and returns it as a double.
 */
package com.garnotix.car.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnotix.car.AppContext;

/**
 * App版本号工具类
 *
 */
public class AppVersionUtils {

    public static double getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = AppContext.context.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(
                AppContext.context.getPackageName(), 0);
        String version = packInfo.versionName;
        // A name such as "1.2" gives 1.2. A name with two dots, such as "1.2.3", makes
        // Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(version);
    }
}
