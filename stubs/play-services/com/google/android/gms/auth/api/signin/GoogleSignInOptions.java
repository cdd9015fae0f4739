// Stand-in for Google sign-in (play-services-auth), a sign-in service not rebuilt here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/** What a sign-in asks for; the stand-in keeps nothing. */
public final class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  private GoogleSignInOptions() {}

  public static final class Builder {
    public Builder(GoogleSignInOptions base) {}

    public Builder addExtension(GoogleSignInOptionsExtension extension) {
      return this;
    }

    public Builder requestScopes(Scope scope, Scope... more) {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions();
    }
  }
}
