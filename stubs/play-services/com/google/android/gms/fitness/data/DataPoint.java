// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading over a time interval (or at an instant), kept to the millisecond. */
public final class DataPoint {
  private final DataSource source;
  private final Map<Field, Value> values = new LinkedHashMap<>();
  private long startMs;
  private long endMs;

  private DataPoint(DataSource source) {
    this.source = source;
  }

  public static Builder builder(DataSource source) {
    return new Builder(source);
  }

  public DataType getDataType() {
    return source.getDataType();
  }

  public DataSource getOriginalDataSource() {
    return source;
  }

  /** @throws IllegalStateException when the field was never set */
  public Value getValue(Field field) {
    Value v = values.get(field);
    if (v == null) {
      throw new IllegalStateException(field + " not set");
    }
    return v;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMs, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMs, TimeUnit.MILLISECONDS);
  }

  public long getTimestamp(TimeUnit unit) {
    return getEndTime(unit);
  }

  @Override
  public String toString() {
    return "DataPoint{" + getDataType().getName() + " " + startMs + "-" + endMs + values + "}";
  }

  public static final class Builder {
    private final DataPoint p;

    private Builder(DataSource source) {
      p = new DataPoint(source);
    }

    /**
     * No check is made that the field belongs to the point's data type, while Google Fit throws
     * IllegalArgumentException for a field outside it.
     */
    public Builder setField(Field field, int value) {
      return put(field, value);
    }

    public Builder setField(Field field, float value) {
      return put(field, value);
    }

    public Builder setActivityField(Field field, String activity) {
      return put(field, activity);
    }

    public Builder setTimeInterval(long start, long end, TimeUnit unit) {
      p.startMs = unit.toMillis(start);
      p.endMs = unit.toMillis(end);
      return this;
    }

    /** An instant: start and end are both this time. */
    public Builder setTimestamp(long timestamp, TimeUnit unit) {
      return setTimeInterval(timestamp, timestamp, unit);
    }

    public DataPoint build() {
      return p;
    }

    private Builder put(Field field, Object value) {
      p.values.put(field, new Value(value));
      return this;
    }
  }
}
