// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/** The JavaScript promise that a module method settles. */
public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, String message);

  void reject(String code, Throwable e);

  void reject(String code, String message, Throwable e);

  void reject(String message);

  void reject(Throwable reason);

  void reject(String code, String message, Throwable e, WritableMap userInfo);

  void reject(Throwable reason, WritableMap userInfo);

  void reject(String code, String message, WritableMap userInfo);

  void reject(String code, Throwable reason, WritableMap userInfo);

  void reject(String code, WritableMap userInfo);
}
