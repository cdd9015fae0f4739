// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** Backed by a Java list. */
public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> values = new ArrayList<>();

  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(values);
  }

  @Override
  public void pushString(String value) {
    values.add(value);
  }

  @Override
  public void pushMap(ReadableMap map) {
    values.add(map);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
