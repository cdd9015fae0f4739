// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
  private String activity;
  private long startMs;
  private long endMs;

  private Session() {}

  public String getActivity() {
    return activity;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMs, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMs, TimeUnit.MILLISECONDS);
  }

  public static final class Builder {
    private final Session s = new Session();

    public Builder setActivity(String activity) {
      s.activity = activity;
      return this;
    }

    public Builder setStartTime(long time, TimeUnit unit) {
      s.startMs = unit.toMillis(time);
      return this;
    }

    public Builder setEndTime(long time, TimeUnit unit) {
      s.endMs = unit.toMillis(time);
      return this;
    }

    /**
     * This builds with no checks, while Google Fit's builder throws when no start time was set or
     * the end is not after the start.
     */
    public Session build() {
      return s;
    }
  }
}
