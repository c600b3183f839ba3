package j7;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which push services the device has: a for Google Play services, b for Huawei Mobile
 * Services.
 */
public final class b_2 {
    public static boolean a(Context context) {
        return isInstalled(context, "com.google.android.gms");
    }

    public static boolean b(Context context) {
        return isInstalled(context, "com.huawei.hwid");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
