// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.data.DataType;

/** The Fit data a sign-in asks access to; the stand-in keeps nothing. */
public final class FitnessOptions implements GoogleSignInOptionsExtension {
  public static final int ACCESS_READ = 0;

  private FitnessOptions() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {}

    public Builder addDataType(DataType type, int access) {
      return this;
    }

    public Builder accessSleepSessions(int access) {
      return this;
    }

    public FitnessOptions build() {
      return new FitnessOptions();
    }
  }
}
