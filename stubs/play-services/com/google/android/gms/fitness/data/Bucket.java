// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {
  private final long startMs;
  private final long endMs;
  private final List<DataSet> dataSets;

  public Bucket(long startMs, long endMs, List<DataSet> dataSets) {
    this.startMs = startMs;
    this.endMs = endMs;
    this.dataSets = dataSets;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMs, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMs, TimeUnit.MILLISECONDS);
  }

  /** The set of that type, or null when the bucket has none. */
  public DataSet getDataSet(DataType type) {
    return dataSets.stream().filter(d -> d.getDataType() == type).findFirst().orElse(null);
  }
}
