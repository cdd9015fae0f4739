// Stand-in for Google sign-in (play-services-auth), a sign-in service not rebuilt here.
package com.google.android.gms.auth.api.signin;

/** A signed-in account; the stand-in keeps no identity. */
public final class GoogleSignInAccount {
  GoogleSignInAccount() {}
}
