// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

/** The hardware a data source reads from; the stand-in keeps only its type. */
public final class Device {
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_PHONE = 1;
  public static final int TYPE_TABLET = 2;
  public static final int TYPE_WATCH = 3;
  public static final int TYPE_CHEST_STRAP = 4;
  public static final int TYPE_SCALE = 5;
  public static final int TYPE_HEAD_MOUNTED = 6;

  private final int type;

  public Device(String manufacturer, String model, String uid, int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
