// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
  private final List<DataType> readTypes = new ArrayList<>();
  private final List<DataType> aggregateTypes = new ArrayList<>();
  private long bucketMinMs = -1;
  private long startMs;
  private long endMs;

  private DataReadRequest() {}

  public List<DataType> getDataTypes() {
    return readTypes;
  }

  public List<DataType> getAggregatedDataTypes() {
    return aggregateTypes;
  }

  /** Shortest activity segment that makes a bucket, in ms; -1 when not bucketed. */
  public long getBucketMinMillis() {
    return bucketMinMs;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMs, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMs, TimeUnit.MILLISECONDS);
  }

  public static final class Builder {
    private final DataReadRequest r = new DataReadRequest();

    public Builder read(DataType type) {
      r.readTypes.add(type);
      return this;
    }

    public Builder aggregate(DataType type) {
      r.aggregateTypes.add(type);
      return this;
    }

    public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
      r.bucketMinMs = unit.toMillis(minDuration);
      return this;
    }

    public Builder setTimeRange(long start, long end, TimeUnit unit) {
      r.startMs = unit.toMillis(start);
      r.endMs = unit.toMillis(end);
      return this;
    }

    /**
     * This builds with no checks, while Google Fit throws when nothing is read or aggregated, or
     * when aggregation is asked for without a bucketing strategy.
     */
    public DataReadRequest build() {
      return r;
    }
  }
}
