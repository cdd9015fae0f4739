// Stand-in for React Native's bridge (react-android), whose native code cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

/** A native view that JavaScript can render; this project has none. */
public abstract class ViewManager<T extends View, C> {
}
