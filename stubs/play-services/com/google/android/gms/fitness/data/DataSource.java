// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

public final class DataSource {
  private String appPackageName;
  private Device device;
  private DataType dataType;

  private DataSource() {}

  /** May be null. */
  public String getAppPackageName() {
    return appPackageName;
  }

  /** May be null. */
  public Device getDevice() {
    return device;
  }

  public DataType getDataType() {
    return dataType;
  }

  public static final class Builder {
    private final DataSource s = new DataSource();

    public Builder setAppPackageName(String appPackageName) {
      s.appPackageName = appPackageName;
      return this;
    }

    public Builder setDevice(Device device) {
      s.device = device;
      return this;
    }

    public Builder setDataType(DataType dataType) {
      s.dataType = dataType;
      return this;
    }

    /**
     * This builds with no checks, while Google Fit's builder throws when no data type has been
     * set.
     */
    public DataSource build() {
      return s;
    }
  }
}
