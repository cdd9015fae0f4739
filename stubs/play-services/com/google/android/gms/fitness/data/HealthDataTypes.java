// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.data;

public final class HealthDataTypes {
  public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure",
      HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC);

  private HealthDataTypes() {}
}
