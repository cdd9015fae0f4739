// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
  private final DataType dataType;
  private final List<DataPoint> points = new ArrayList<>();

  private DataSet(DataType dataType) {
    this.dataType = dataType;
  }

  public static Builder builder(DataSource source) {
    return new Builder(source.getDataType());
  }

  public DataType getDataType() {
    return dataType;
  }

  public List<DataPoint> getDataPoints() {
    return points;
  }

  public static final class Builder {
    private final DataSet set;

    private Builder(DataType dataType) {
      set = new DataSet(dataType);
    }

    public Builder add(DataPoint point) {
      // Only the data type is compared here, while Google Fit rejects a point whose data source
      // does not match the set's.
      if (point.getDataType() != set.dataType) {
        throw new IllegalArgumentException(point + " is not of " + set.dataType.getName());
      }
      set.points.add(point);
      return this;
    }

    public DataSet build() {
      return set;
    }
  }
}
