// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array that came from, or goes to, JavaScript. */
public interface ReadableArray {
  ArrayList<Object> toArrayList();
}
