// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

public final class FitnessActivities {
  public static final String SLEEP = "sleep";

  private FitnessActivities() {}
}
