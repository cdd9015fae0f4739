// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

/** A module that JavaScript finds in NativeModules under getName(). */
public interface NativeModule {
  String getName();
}
