// Stand-in for Google sign-in (play-services-auth), a sign-in service not rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Hands out the sign-in intent; the host starts it for result. */
public final class GoogleSignInClient {
  /** The action of the intent returned by {@link #getSignInIntent()}. */
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

  GoogleSignInClient() {}

  public Intent getSignInIntent() {
    return new Intent(ACTION_SIGN_IN);
  }
}
