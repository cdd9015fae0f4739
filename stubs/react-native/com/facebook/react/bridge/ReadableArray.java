// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array that came from, or goes to, JavaScript. */
public interface ReadableArray {
  int size();

  String getString(int index);

  double getDouble(int index);

  ReadableMap getMap(int index);

  ArrayList<Object> toArrayList();
}
