// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SessionReadRequest {
  private final List<DataType> types = new ArrayList<>();
  private boolean sleepOnly;
  private long startMs;
  private long endMs;

  private SessionReadRequest() {}

  public List<DataType> getDataTypes() {
    return types;
  }

  public boolean includeSleepSessions() {
    return sleepOnly;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMs, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMs, TimeUnit.MILLISECONDS);
  }

  public static final class Builder {
    private final SessionReadRequest r = new SessionReadRequest();

    /** The stand-in holds one app's data, so this changes nothing. */
    public Builder readSessionsFromAllApps() {
      return this;
    }

    public Builder includeSleepSessions() {
      r.sleepOnly = true;
      return this;
    }

    public Builder read(DataType type) {
      r.types.add(type);
      return this;
    }

    public Builder setTimeInterval(long start, long end, TimeUnit unit) {
      r.startMs = unit.toMillis(start);
      r.endMs = unit.toMillis(end);
      return this;
    }

    /**
     * This builds with no checks, while Google Fit's builder throws when no valid time interval
     * was set.
     */
    public SessionReadRequest build() {
      return r;
    }
  }
}
