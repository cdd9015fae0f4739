// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

/** A JavaScript function that native code calls back. */
public interface Callback {
  void invoke(Object... args);
}
