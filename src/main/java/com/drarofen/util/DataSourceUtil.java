/*
 * Builds a short label for where a fitness data point came from. It gives "package/app label" when
 * the source names an app package, "device/type" when only a device is known, and "unknown"
 * otherwise.
 */
package com.drarofen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.Device;

public class DataSourceUtil {
  public static String getDataSource(Context context, DataSource ds) {
    String appPackage = ds.getAppPackageName();
    if (appPackage != null && !appPackage.isEmpty()) {
      final PackageManager packageManager = context.getPackageManager();
      try {
        // getApplicationInfo throws when the package isn't installed on this device, and the catch
        // then leaves the bare package name as the result.
        ApplicationInfo ai = packageManager.getApplicationInfo(appPackage, 0);
        if (ai != null) {
          appPackage = String.format("%s/%s", appPackage, packageManager.getApplicationLabel(ai));
        }
      } catch (final PackageManager.NameNotFoundException e) {
      }
    } else {
      Device dev = ds.getDevice();
      if (dev != null) {
        // For example, a scale gives "device/scale".
        appPackage = String.format("%s/%s", "device", DeviceTypeUtil.getDeviceType(dev.getType()));
      } else {
        appPackage = "unknown";
      }
    }
    return appPackage;
  }
}
