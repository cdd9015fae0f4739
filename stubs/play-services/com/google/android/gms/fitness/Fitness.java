// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Entry point for the Fit clients. Every client of one application shares one history. */
public final class Fitness {
  private Fitness() {}

  public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
    return new HistoryClient(FitStore.of(context));
  }

  public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
    return new SessionsClient(FitStore.of(context));
  }
}
