// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

/** An Integer, a Float or an activity name; reading the wrong kind throws ClassCastException. */
public final class Value {
  private final Object value;

  Value(Object value) {
    this.value = value;
  }

  public int asInt() {
    return (Integer) value;
  }

  public float asFloat() {
    return ((Number) value).floatValue();
  }

  /** The activity name, e.g. "running". */
  public String asActivity() {
    return (String) value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
