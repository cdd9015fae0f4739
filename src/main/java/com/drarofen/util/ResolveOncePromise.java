/*
 * Wraps a bridge Promise so that only the first settle call reaches it. The first resolve, or the
 * first reject of any overload, is passed through, and every later call returns without effect.
 * Resolutions and rejections share one flag, so a rejection also blocks a later resolve, and a
 * resolve also blocks a later reject.
 */
package com.drarofen.util;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nullable;

public class ResolveOncePromise implements Promise {
  private final Promise promise;
  /**
   * Each method sets this before forwarding, so a second call made while the wrapped promise is
   * still handling the first is also ignored.
   */
  private boolean resolved = false;

  public ResolveOncePromise(Promise promise) {
    this.promise = promise;
  }

  @Override
  public void resolve(@Nullable Object value) {
    // For example, resolve(x) followed by reject("E") forwards only resolve(x), and calling reject
    // first then resolve forwards only the rejection.
    if (resolved) {
      return;
    }
    resolved = true;

    promise.resolve(value);
  }

  @Override
  public void reject(String code, String message) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, message);
  }

  @Override
  public void reject(String code, Throwable e) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, e);
  }

  @Override
  public void reject(String code, String message, Throwable e) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, message, e);
  }

  @Override
  public void reject(String code) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code);
  }

  @Override
  public void reject(Throwable reason) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(reason);
  }

  @Override
  public void reject(String code, String message, Throwable e, WritableMap userInfo) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, message, e, userInfo);
  }

  @Override
  public void reject(Throwable reason, WritableMap userInfo) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(reason, userInfo);
  }

  @Override
  public void reject(String code, String message, WritableMap userInfo) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, message, userInfo);
  }

  @Override
  public void reject(String code, Throwable reason, WritableMap userInfo) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, reason, userInfo);
  }

  @Override
  public void reject(String code, WritableMap userInfo) {
    if (resolved) {
      return;
    }
    resolved = true;

    promise.reject(code, userInfo);
  }
}
