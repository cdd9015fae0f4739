/*
 * A React Native bridge module that JavaScript sees as ToastExample; it exports no methods and
 * only keeps the latest context in a static field, so each new instance overwrites the last.
 */
package com.drarofen;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ToastModule extends ReactContextBaseJavaModule {
  private static final String DURATION_SHORT_KEY = "SHORT";
  private static final String DURATION_LONG_KEY = "LONG";

  private static ReactApplicationContext reactContext;

  ToastModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "ToastExample";
  }

}
