/*
 * Turns a Fitness Device type constant into a lowercase name for six known types.
 */
package com.drarofen.util;

import com.google.android.gms.fitness.data.Device;

public class DeviceTypeUtil {
  public static String getDeviceType(int type) {
    // Any type without a matching case keeps this default.
    String deviceType = "unknown";
    switch (type) {
      case Device.TYPE_CHEST_STRAP:
        deviceType = "cheststrap";
        break;
      case Device.TYPE_HEAD_MOUNTED:
        deviceType = "headmounted";
        break;
      case Device.TYPE_PHONE:
        deviceType = "phone";
        break;
      case Device.TYPE_SCALE:
        deviceType = "scale";
        break;
      case Device.TYPE_TABLET:
        deviceType = "tablet";
        break;
      case Device.TYPE_WATCH:
        deviceType = "watch";
        break;
    }
    return deviceType;
  }
}
