// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/**
 * Settles through two callbacks: resolve gets the value, reject gets a map with "code" and
 * "message" (and "userInfo" when given). Every reject overload ends in the full one.
 */
public class PromiseImpl implements Promise {
  private final Callback resolve;
  private final Callback reject;

  public PromiseImpl(Callback resolve, Callback reject) {
    this.resolve = resolve;
    this.reject = reject;
  }

  @Override
  public void resolve(@Nullable Object value) {
    resolve.invoke(value);
  }

  @Override
  public void reject(String code, String message) {
    reject(code, message, null, null);
  }

  @Override
  public void reject(String code, Throwable e) {
    reject(code, null, e, null);
  }

  @Override
  public void reject(String code, String message, Throwable e) {
    reject(code, message, e, null);
  }

  @Override
  public void reject(String message) {
    reject(null, message, null, null);
  }

  @Override
  public void reject(Throwable reason) {
    reject(null, null, reason, null);
  }

  @Override
  public void reject(String code, String message, @Nullable Throwable e, @Nullable WritableMap userInfo) {
    WritableMap error = Arguments.createMap();
    error.putString("code", code != null ? code : "EUNSPECIFIED");
    error.putString("message", message != null ? message : e != null ? e.getMessage() : "Error not specified.");
    if (userInfo != null) {
      error.putMap("userInfo", userInfo);
    }
    reject.invoke(error);
  }

  @Override
  public void reject(Throwable reason, WritableMap userInfo) {
    reject(null, null, reason, userInfo);
  }

  @Override
  public void reject(String code, String message, WritableMap userInfo) {
    reject(code, message, null, userInfo);
  }

  @Override
  public void reject(String code, Throwable reason, WritableMap userInfo) {
    reject(code, null, reason, userInfo);
  }

  @Override
  public void reject(String code, WritableMap userInfo) {
    reject(code, null, null, userInfo);
  }
}
