// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

/** A named field of a data type. Fields are compared by identity (use the constants). */
public final class Field {
  public static final Field FIELD_STEPS = new Field("steps");
  public static final Field FIELD_WEIGHT = new Field("weight");
  public static final Field FIELD_ACTIVITY = new Field("activity");
  public static final Field FIELD_DURATION = new Field("duration");
  public static final Field FIELD_CALORIES = new Field("calories");
  public static final Field FIELD_SLEEP_SEGMENT_TYPE = new Field("sleep_segment_type");

  private final String name;

  Field(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
