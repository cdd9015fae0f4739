// Stand-in for Google sign-in (play-services-auth), a sign-in service not rebuilt here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static GoogleSignInAccount getAccountForExtension(
      Context context, GoogleSignInOptionsExtension extension) {
    return new GoogleSignInAccount();
  }
}
