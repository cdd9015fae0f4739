// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

import java.util.List;

/** A kind of data and its fields. Types are compared by identity (use the constants). */
public final class DataType {
  public static final DataType TYPE_STEP_COUNT_DELTA =
      new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
  public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", Field.FIELD_WEIGHT);
  public static final DataType TYPE_ACTIVITY_SEGMENT =
      new DataType("com.google.activity.segment", Field.FIELD_ACTIVITY);
  public static final DataType TYPE_CALORIES_EXPENDED =
      new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
  public static final DataType TYPE_SLEEP_SEGMENT =
      new DataType("com.google.sleep.segment", Field.FIELD_SLEEP_SEGMENT_TYPE);
  /** Output of aggregating activity segments: the activity and its duration in ms. */
  public static final DataType AGGREGATE_ACTIVITY_SUMMARY =
      new DataType("com.google.activity.summary", Field.FIELD_ACTIVITY, Field.FIELD_DURATION);

  private final String name;
  private final List<Field> fields;

  DataType(String name, Field... fields) {
    this.name = name;
    this.fields = List.of(fields);
  }

  public String getName() {
    return name;
  }

  public List<Field> getFields() {
    return fields;
  }
}
