// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableArray createArray() {
    return new WritableNativeArray();
  }

  public static WritableMap createMap() {
    return new WritableNativeMap();
  }
}
